/*
 * Holds one merit record, all text except the image resource id.
 */
package com.example.myapp_elpre

class ModelMeritos(val id: String, val nombre: String, val fecha: String, val puntos:String, val grado:String, val tipo:String,val imagen:Int, val merito:String) {
}
