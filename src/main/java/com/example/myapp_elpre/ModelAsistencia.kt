package com.example.myapp_elpre

class ModelAsistencia(
    val id: String,
    val Fecha: String,
    val Hora: String,
    val Estado: String,
    val Observacion: String,
    val imagen: Int,
    val detalle: String
)
