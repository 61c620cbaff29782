/*
 * Plain value holder for one citation entry: id, fecha, citacion.
 */
package com.example.myapp_elpre

class ModelCitacion(
    val id: String,
    val fecha: String,
    val citacion: String
)
