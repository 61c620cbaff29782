package com.example.myapp_elpre

/**
 * Plain holder; amounts and numbers are kept as strings, not parsed.
 */
class ModelPagos(val Numdoc:String, val fechaDoc:String, val Importe:String, val NUmOperacion:String) {
}
