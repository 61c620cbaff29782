/*
 * Holds one grades entry keyed by id_matricula, all as text.
 */
package com.example.myapp_elpre

class ModelNotas (val id_matricula:String, val nivel:String, val grado:String, val fecha:String) {
}
