/*
 * Shows a student's merit and demerit records. onCreate reads the student id from the launching
 * Intent and sends one Volley GET with it. The response callback parses a JSON array into
 * ModelMeritos rows, copies them into displaylist and binds that list to the RecyclerView through
 * MyAdapterMeritos. The progress bar is shown before the request and hidden on success, on a JSON
 * parse failure and on a network error.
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
import com.example.myapp_elpre.databinding.ActivityMeritosBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class activity_meritos : AppCompatActivity() {
    lateinit var binding: ActivityMeritosBinding
    var Id_Alumno=""
    /**
     * Every parsed row lands here; displaylist then receives a copy of these entries and is the
     * list handed to the adapter.
     */
    var arraylist = ArrayList<ModelMeritos>()
    var displaylist = ArrayList<ModelMeritos>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMeritosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.hide()
        // Extras are required, because the !! throws if the Intent carries none, while a missing
        // id_alumno falls back to an empty string.
        val bundle:Bundle=intent.extras!!
        Id_Alumno=bundle.getString("id_alumno") ?: ""
        binding.progressBar2.visibility= View.VISIBLE
        val queue = Volley.newRequestQueue(this)
        val url = "https://www.colegio-app.example/elpre/sqlmeritos.php?id_alumno=$Id_Alumno"
        val stringRequest = StringRequest( Request.Method.GET, url,
            Response.Listener<String> { response ->
                try {
                    val jsonarray = JSONArray(response)
                    val size = jsonarray.length()

                    var i=0
                    while (i<size)
                    {
                        // Each array element is read back as a string and parsed into its own
                        // JSONObject; a missing key makes get throw JSONException, which jumps to
                        // the catch below.
                        val item = JSONObject(jsonarray.getString(i))
                        val nombre = item.get("nombre").toString()
                        val fechas = item.get("fecha").toString()
                        val puntos = item.get("Puntos").toString()
                        val grado = item.get("grado").toString()
                        val tipo = item.get("tipo").toString()

                        // tipo picks the icon and label: "M" gives the merit drawable with
                        // "Merito:", "D" gives the demerit drawable with "Demerito:", and any
                        // other value keeps icon 1 and an empty label.
                        var icon:Int= 1
                        var merito=""
                        if(tipo=="M"){
                            icon= R.drawable.ic_merito
                            merito="Merito:"
                        }
                        else if(tipo=="D")
                        {
                            icon= R.drawable.ic_demerito
                            merito="Demerito:"
                        }


                        arraylist.add(ModelMeritos(nombre, nombre, fechas, puntos, grado, tipo, icon, merito))
                        i+=1
                    }
                    // The adapter is built only after the whole array has been parsed, so a parse
                    // error part way through leaves the RecyclerView without an adapter.
                    displaylist.addAll(arraylist)
                    val myadapter = MyAdapterMeritos(this,displaylist)
                    binding.recyclerViewPagos.layoutManager= LinearLayoutManager(this)
                    binding.recyclerViewPagos.adapter=myadapter

                    binding.progressBar2.visibility= View.GONE

                } catch (e: JSONException) {
                    Toast.makeText(this, "Error al cargar pagos,verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    binding.progressBar2.visibility= View.GONE
                }
            },
            Response.ErrorListener {
                Toast.makeText(this, "Error al cargar pagos,verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                binding.progressBar2.visibility= View.GONE
            })

        queue.add(stringRequest)
    }
}
