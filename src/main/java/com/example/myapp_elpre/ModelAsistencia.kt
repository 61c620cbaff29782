/*
 * Plain value holder for one attendance entry, including an Int imagen.
 */
package com.example.myapp_elpre

class ModelAsistencia(
    val id: String,
    val fecha: String,
    val hora: String,
    val estado: String,
    val observacion: String,
    val imagen: Int,
    val detalle: String
)
