/*
 * Shows a student's grade report: onCreate reads the student id from the launching intent, shows a
 * progress bar and sends one GET request whose JSON array becomes ModelNotas rows for a
 * RecyclerView. The progress bar is hidden on success, on a JSON parse error and on a network
 * error. The request queue belongs to the activity and is stopped in onDestroy.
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
import com.example.myapp_elpre.databinding.ActivityNotasBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class activity_notas : AppCompatActivity() {

    lateinit var binding: ActivityNotasBinding
    var id_alumno:String=""

    var arraylist=ArrayList<ModelNotas>()
    var displaylist=ArrayList<ModelNotas>()
    private val queue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityNotasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar!!.title="Reporte de Notas"
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        // Launch extras are required; a missing id_alumno key gives an empty id.
        val extras: Bundle = intent.extras!!
        id_alumno=extras.getString("id_alumno")?:""

        binding.progressBar2.visibility=View.VISIBLE

        val url="https://www.colegio-app.example/elpre/sqlnotas.php?id_alumno="+id_alumno

        val stringRequest:StringRequest=StringRequest(
            Request.Method.GET,url, { response ->
                try {
                    val jsonArray = JSONArray(response)
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        // Each element is parsed as an object, and get(...) throws JSONException
                        // if a key is absent.
                        val jsonrow = JSONObject(jsonArray.getString(i))

                        val id_matricula=jsonrow.get("id_matricula").toString()
                        // nivel and grado get label prefixes, so a nivel of 2 becomes "Nivel: 2";
                        // the grade key is read as "Grado" with a capital G.
                        val nivel="Nivel: "+jsonrow.get("nivel")
                        val grado="Grado: "+jsonrow.get("Grado")
                        val fecha=jsonrow.get("fecha").toString()

                        arraylist.add(ModelNotas(id_matricula,nivel,grado,fecha))
                    }
                    // The load runs once per onCreate, when arraylist and displaylist start out
                    // empty.
                    displaylist.addAll(arraylist)

                    val notas=MyAdapterNotas(this,displaylist)

                    binding.recyclerViewPagos.layoutManager=LinearLayoutManager(this)
                    binding.recyclerViewPagos.adapter=notas

                    binding.progressBar2.visibility=View.GONE

                } catch (e: JSONException) {
                    // Both failure paths hide the progress bar so it does not keep spinning.
                    Toast.makeText(this,"Error al cargar notas, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    binding.progressBar2.visibility=View.GONE
                }
            }, {
                Toast.makeText(this,"Error al cargar notas, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                binding.progressBar2.visibility=View.GONE
            })
        queue.add(stringRequest)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's dispatchers so pending requests are not processed after the activity
        // is destroyed.
        queue.stop()
    }
}
