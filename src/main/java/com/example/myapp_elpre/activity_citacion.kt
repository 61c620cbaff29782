/*
 * Shows one student's citations: onCreate reads the student id from the intent, sends a single GET
 * request with it in the query string, parses the JSON array reply into ModelCitacion items and
 * hands them to a RecyclerView. The progress bar is shown before the request and hidden on
 * success, on a parse error and on a network error alike.
 */
package com.example.myapp_elpre

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityCitacionBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class activity_citacion : AppCompatActivity() {
    lateinit var binding: ActivityCitacionBinding
    var Id_alumno: String = ""
    /**
     * arraylist collects the parsed rows and displaylist is the list the adapter receives; both
     * are filled once, from the single response.
     */
    var arraylist: ArrayList<ModelCitacion> = ArrayList()
    var displaylist: ArrayList<ModelCitacion> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityCitacionBinding.inflate(this.layoutInflater)
        val view: View = this.binding.getRoot()
        setContentView(view)
        supportActionBar!!.setTitle("Mis Citaciones")
        // Extras are required; without them the !! throws, while a missing id_alumno key gives an
        // empty id.
        val bundle = intent.extras!!
        Id_alumno = bundle.getString("id_alumno") ?: ""
        binding.progressBar2.setVisibility(View.VISIBLE)
        val queue = Volley.newRequestQueue(this)
        val url =
            "https://www.colegio-app.example/elpre/sqlcitacion.php?id_alumno=".plus(this.Id_alumno)
        queue.add(StringRequest(
            Request.Method.GET, url,
            Response.Listener { response ->
                try {
                    val jsonArray = JSONArray(response)
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        // Each element is read as a string and parsed again as an object, so every
                        // entry must be a JSON object; a missing key makes the [] lookup throw
                        // JSONException, which reaches the catch and shows the connection message.
                        val jsonObject = JSONObject(jsonArray.getString(i))
                        val id_citacion = jsonObject["id_citacion"].toString()
                        val Citacion = jsonObject["citacion"].toString()
                        val fecha= jsonObject["fecha"].toString()
                        // The constructor takes id, date and text in that order, not in the order
                        // the fields are read above.
                        arraylist.add(
                            ModelCitacion(
                                id_citacion, fecha, Citacion,

                                )
                        )
                    }
                    // An empty array still reaches here, giving an empty list and hiding the
                    // progress bar.
                    displaylist.addAll(arraylist)
                    val adapter = MyAdapterCitacion(this, displaylist)
                    binding.recyclerViewPagos.layoutManager = LinearLayoutManager(this)
                    binding.recyclerViewPagos.adapter = adapter
                    binding.progressBar2.setVisibility(View.GONE)
                } catch (e: JSONException) {
                    Toast.makeText(
                        this, "Error al cargar, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                    binding.progressBar2.setVisibility(View.GONE)
                }
            },
            Response.ErrorListener {
                Toast.makeText(
                    this, "Error al cargar, verifique su conexión a internet!",
                    Toast.LENGTH_LONG
                ).show()
                binding.progressBar2.setVisibility(View.GONE)
            }
        ))
    }
}
