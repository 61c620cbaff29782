/*
 * Lists a student's justifications: the id from the launching intent is sent to a web service,
 * each returned object becomes a ModelJustificaciones, and the RecyclerView gets its adapter only
 * once the response arrives. The progress bar is shown before the request and hidden on both the
 * success and the error path.
 */
package com.example.myapp_elpre

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityJustificacionBinding
import org.json.JSONArray
import org.json.JSONObject

class activity_justificacion : AppCompatActivity() {
    lateinit var binding: ActivityJustificacionBinding
    var Id_alumno:String=""
    /**
     * arraylist collects every parsed row; displaylist is a separate copy filled from it, and it
     * is the list the adapter shows.
     */
    var arraylist = ArrayList<ModelJustificaciones>()
    var displaylist = ArrayList<ModelJustificaciones>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityJustificacionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //modificar rotulo superior de la actividad
        supportActionBar!!.setTitle("Mis Justificaciones")

        //este extras recibe el id_alumno que viene de la actividad padre
        val extras = intent.extras
        // A missing id_alumno extra becomes an empty id; a missing extras bundle makes the !!
        // throw.
        Id_alumno = extras!!.getString("id_alumno") ?: ""

        val progressBar2 = binding.progressBar2
        progressBar2.visibility = View.VISIBLE
        //Realizamos la petición del webservice

        val queue = Volley.newRequestQueue(this)
        // Uri.encode escapes the id for the query string, so an empty id sends an empty id_alumno
        // value.
        val url = "https://www.elpre-app.example/elpre/sqljustificaciones.php?id_alumno=${Uri.encode(Id_alumno)}"
        val stringRequest = StringRequest(Request.Method.GET,url,
            { response ->
                val json = JSONArray(response)
                // The range 0..length-1 is empty for an empty array (0..-1), so a response of []
                // still reaches the adapter with no rows.
                for (x in 0..json.length() - 1) {
                    val data = JSONObject(json.getString(x))
                    val id_justificacion = data["id_justificacion"].toString()
                    val fechajustificacion = data["fechajustificacion"].toString()
                    val causas = data["causas"].toString()
                    arraylist.add(
                        ModelJustificaciones(
                            id_justificacion,fechajustificacion,causas
                        )
                    )
                }
                // Copied in one step after parsing, so the adapter never sees a partly filled
                // list.
                displaylist.addAll(arraylist)

                val justificaciones = MyAdapterJustificaciones(this,displaylist)
                binding.recyclerViewPagos.layoutManager = LinearLayoutManager(this)
                binding.recyclerViewPagos.adapter = justificaciones
                binding.progressBar2.visibility = View.GONE
            },
            {
                // The error path hides the bar too and leaves the RecyclerView without an adapter.
                Toast.makeText(this, "Error al cargar justificaciones, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                binding.progressBar2.visibility = View.GONE
            })
        queue.add(stringRequest)
    }


}
