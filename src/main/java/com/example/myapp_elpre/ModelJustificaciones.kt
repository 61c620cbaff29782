/*
 * Holds one justification record; id, date and text are all strings.
 */
package com.example.myapp_elpre

class ModelJustificaciones(val Id:String, val Fecha:String, val Justificacion:String) {
}
