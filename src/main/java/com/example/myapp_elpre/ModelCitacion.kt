package com.example.myapp_elpre

class ModelCitacion(
    val Id: String,
    val Fecha: String,
    val Citacion: String
)
