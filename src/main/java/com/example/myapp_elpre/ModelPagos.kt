/*
 * Holds one payment document record: number, date, amount and operation number, all as text.
 */
package com.example.myapp_elpre

class ModelPagos(val numdoc:String, val fechaDoc:String, val importe:String, val numOperacion:String) {
}
