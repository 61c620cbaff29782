/*
 * Lists a student's payments: with the action bar hidden, onCreate reads the student id from the
 * launching intent, shows a progress bar and sends one GET request whose JSON array becomes
 * ModelPagos rows for a RecyclerView. The success, parse-error and network-error paths each hide
 * the progress bar. The same Volley queue is passed to the adapter and is stopped in onDestroy.
 */
package com.example.myapp_elpre

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityPagosBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class activity_pagos : AppCompatActivity() {

     lateinit var binding: ActivityPagosBinding
     var Id_Alumno:String=""

    var arraylist=ArrayList<ModelPagos>()
    var displaylist=ArrayList<ModelPagos>()
    private val queue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityPagosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar!!.hide()

        // Launch extras are required; a missing id_alumno key gives an empty id.
        val extras:Bundle= intent.extras!!
        Id_Alumno=extras.getString("id_alumno")?:""
            binding.progressBar2.visibility=View.VISIBLE

        val url="https://www.colegio-app.example/elpre/sqlpagos.php?id_alumno="+Id_Alumno
        val stringRequest:StringRequest=StringRequest(Request.Method.GET,url, { response ->
                try {
                    val jsonArray = JSONArray(response)
                    val size = jsonArray.length()

                    for (i in 0 until size) {
                        // Every value is turned into a string, so a numeric precio of 12.5 is
                        // stored as "12.5"; a missing key throws JSONException, which the catch
                        // handles.
                        val jsonrow = JSONObject(jsonArray.getString(i))
                        val num_recibo=jsonrow.get("num_recibo").toString()
                        val fecha_pago=jsonrow.get("fecha_pago").toString()
                        val precio=jsonrow.get("precio").toString()
                        val observacion=jsonrow.get("observacion").toString()

                        arraylist.add(ModelPagos(num_recibo,fecha_pago,precio,observacion))
                    }
                    // displaylist is filled from arraylist once, and the adapter is built on that
                    // list.
                    displaylist.addAll(arraylist)

                    val pagos=MyAdapterPagos(this,displaylist,queue)
                    binding.recyclerViewPagos.layoutManager=LinearLayoutManager(this)
                    binding.recyclerViewPagos.adapter=pagos

                    binding.progressBar2.visibility=View.GONE
                } catch (e: JSONException) {
                    // Hides the progress bar here too so it does not stay visible after a bad
                    // response.
                    Toast.makeText(this,"Error al cargar pagos,verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    binding.progressBar2.visibility=View.GONE
                }
        }, {
            Toast.makeText(this,"Error al cargar pagos,verifique su conexión a internet!", Toast.LENGTH_LONG).show()
            binding.progressBar2.visibility=View.GONE
        })
        queue.add(stringRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's dispatchers, so pending requests are not processed after the activity
        // is destroyed.
        queue.stop()
    }
}
