/*
 * Lets a student view and send suggestions: onCreate reads the student id from the launching
 * intent, loads that student's suggestions with a GET request, and the add button opens a dialog
 * whose send button POSTs a new suggestion. A successful POST clears arraylist and reloads the
 * whole list, so the screen shows what the server returns rather than a row added locally. The
 * GET, the POST and the adapter all share one Volley queue owned by the activity, and that queue
 * is stopped in onDestroy.
 */
package com.example.myapp_elpre

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityMissugerenciasBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class activity_missugerencias : AppCompatActivity() {

    /**
     * Set in onCreate before any request is queued, since the response callbacks read it.
     */
    lateinit var binding: ActivityMissugerenciasBinding

    /**
     * Rows parsed from the last GET; cargarsugerencias only appends to it, so callers clear it
     * first.
     */
    var arraylist=ArrayList<ModelMissugerencias>()
    /**
     * Copy of arraylist that is handed to the adapter.
     */
    var displaylist=ArrayList<ModelMissugerencias>()
    var Id_alumno:String=""
    /**
     * Created on first use and shared by the GET, the POST and the adapter.
     */
    private val queue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityMissugerenciasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar!!.title="Mis Sugerencias!"

        // The activity needs launch extras: with none, !! throws, while a missing id_alumno key
        // only gives an empty string.
        val extras: Bundle = intent.extras!!
        Id_alumno=extras.getString("id_alumno")?:""

        // Clearing before the load keeps rows from appearing twice, because the load appends.
        arraylist.clear()
        cargarsugerencias(Id_alumno)

        Toast.makeText(this,"Bienvenido, tus sugerencias nos ayudan a mejorar!",Toast.LENGTH_LONG).show()

        binding.addingBtn.setOnClickListener {
            addInfo(Id_alumno)
        }

    }

    /**
     * The id comes in as a parameter for the POST fields, but the reload after a successful send
     * uses the Id_alumno field; onCreate passes that same field, so both hold the same value.
     */
    private fun addInfo(id_alumno:String) {
        val inflter= LayoutInflater.from(this)
        val view=inflter.inflate(R.layout.table_missugerencias,null)
        val userName = view.findViewById<EditText>(R.id.userName)

        val alertDialog = AlertDialog.Builder(this)
        with(alertDialog){
            setView(view)

            setPositiveButton("ENVIAR"){
                    dialog,_,->

                val sugerencias=userName.text.toString()
                // The time is taken when ENVIAR is pressed, in 24-hour form, so 3 PM gives hour
                // 15.
                val fechahora=SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

                // Only an empty text is refused, so text made only of spaces is still sent; when
                // it is refused, nothing goes to the server.
                if (sugerencias.length==0){
                    Toast.makeText(this@activity_missugerencias,"Ingrese un valor para poder enviar la sugerencias, nose envio",Toast.LENGTH_LONG).show()
                }else{
                    val resultadoPost = object : StringRequest(
                        Request.Method.POST, "https://www.colegio-app.example/elpre/insertarsugerencias.php",
                        Response.Listener<String> { response ->

                            Toast.makeText(this@activity_missugerencias,"Sugerencia Enviada...",Toast.LENGTH_LONG).show()
                            // Reloads from the server after a successful send, clearing first
                            // because the load appends.
                            arraylist.clear()
                            cargarsugerencias(Id_alumno)

                        },
                        Response.ErrorListener {
                            Toast.makeText(this@activity_missugerencias,"Error al enviar la sugerencia, verifique su conexión a internet!",Toast.LENGTH_LONG).show()
                        }){
                        // POST form fields of the new suggestion
                        override fun getParams():MutableMap<String,String> {
                            // Form fields sent with the POST; estado is always "1" for a new
                            // suggestion.
                            val parametros = HashMap<String,String>()
                            parametros.put("id_alumno",id_alumno)
                            parametros.put("sugerencias", sugerencias)
                            parametros.put("fechahora", fechahora)
                            parametros.put("estado", "1")
                            return parametros
                        }
                    }
                    queue.add(resultadoPost)
                    dialog.dismiss()
                }

            }

            setNegativeButton("Cancel"){
                    dialog,_,->
                dialog.dismiss()
                Toast.makeText(this@activity_missugerencias,"Cancel",Toast.LENGTH_SHORT).show()
            }
            create()
            show()

        }
    }

    private fun cargarsugerencias(id_alumno: String) {
        // The id is appended to the query string exactly as it is.
        val url="https://www.colegio-app.example/elpre/sqlsugerencias.php?id_alumno="+id_alumno

        val stringRequest: StringRequest=StringRequest( Request.Method.GET,url, { response ->
            try {
                val jsonArray = JSONArray(response)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    // Each array element is read as a string and parsed again as an object;
                    // get(...) throws JSONException when a key is absent, and the catch below
                    // reports it.
                    val jsonrow = JSONObject(jsonArray.getString(i))
                    val id_sugerencias=jsonrow.get("id_sugerencias").toString()
                    val sugerencias=jsonrow.get("sugerencias").toString()
                    val fechahora=jsonrow.get("fechahora").toString()

                    arraylist.add(ModelMissugerencias(id_sugerencias,fechahora,sugerencias))
                }
                // displaylist is rebuilt from arraylist, and every load sets a new adapter and
                // layout manager.
                displaylist.clear()
                displaylist.addAll(arraylist)

                val missugerencias=MyAdapterMissugerencias(this,displaylist,queue)
                binding.mRecycler.layoutManager=LinearLayoutManager(this)
                binding.mRecycler.adapter=missugerencias

            } catch (e: JSONException) {
                Toast.makeText(this,"Error al cargar detalle, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
            }
        }, {
            Toast.makeText(this,"Error al cargar detalle, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
        })
        queue.add(stringRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's dispatchers so pending requests are not processed after the activity
        // is gone.
        queue.stop()
    }
}
