package com.example.myapp_elpre

/**
 * Plain holder; all fields, including the date, are kept as strings.
 */
class ModelNotas (val Id_matricula:String, val Nivel:String, val Grado:String, val fecha:String) {
}
