/*
 * Shows one student's attendance records. On creation it reads the student id from the launching
 * intent and fetches that student's records as a JSON array with Volley. Each record becomes a
 * ModelAsistencia with a readable status and an icon, and the list is bound to a RecyclerView. The
 * options menu passes the same id on to the justification and merits screens. The progress bar is
 * shown before the request and hidden on the success, parse-error and network-error paths.
 */
package com.example.myapp_elpre

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityAsistenciaBinding

import androidx.appcompat.app.AppCompatActivity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.net.URLEncoder

class activity_asistencia : AppCompatActivity() {
    lateinit var binding : ActivityAsistenciaBinding
    /**
     * Set in onCreate before the menu can be used, so both menu actions forward the value read
     * from the intent. A missing extra gives an empty string, not null.
     */
    var Id_alumno : String ="";

    /**
     * Holds the parsed records. Only displaylist is given to the adapter, and it is filled with
     * one addAll after the loop so the adapter gets the whole set at once.
     */
    var arraylist : ArrayList<ModelAsistencia> = ArrayList()
    var displaylist : ArrayList<ModelAsistencia> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityAsistenciaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setTitle("Mis Asistencias")
        val intent= intent
        // The !! throws if the activity was started with no extras at all. Only the id_alumno key
        // itself may be absent.
        val extras= intent.extras!!;
        Id_alumno= extras.getString("id_alumno") ?: ""
        cargardatos(Id_alumno)
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_justificacion,menu);
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.txtmenujustificacion->{
                llamarmenujustificaciones(Id_alumno);
            }
            R.id.txtmenumeritos->{
                llamarmenumeritos(Id_alumno);
            }
        }
        // The superclass result is returned even after a screen is launched, so this method never
        // reports the item as consumed itself.
        return super.onOptionsItemSelected(item)
    }
    fun llamarmenujustificaciones(id_a : String){
        val intent= Intent(this,activity_justificacion::class.java);
        intent.putExtra("id_alumno",id_a);
        startActivity(intent)
    }
    fun llamarmenumeritos(id_a : String){
        val intent= Intent(this,activity_meritos::class.java);
        intent.putExtra("id_alumno",id_a);
        startActivity(intent)
    }
    fun cargardatos(id_alumno:String) {
        binding.progressBar2.visibility= ProgressBar.VISIBLE;
        val queue = Volley.newRequestQueue(this)
        // Encoding the id stops characters such as & or spaces from changing the query string.
        val url = "https://www.colegio-demo.example/elpre/sqlasistencia.php?id_alumno="+URLEncoder.encode(id_alumno, "UTF-8")
        var stringRequest = StringRequest(
            Request.Method.GET, url,
            { response ->
                try {

                    val array = JSONArray(response)
                    val sz = array.length()

                    for (i in 0 until sz) {

                        // Each element is read as a string and parsed again, so it must be a JSON
                        // object. If any key below is missing, get throws JSONException, the loop
                        // stops, and nothing is shown apart from the toast.
                        val jsonObject = JSONObject(array.getString(i))
                        val id = jsonObject.get("id").toString()
                        val fecha = jsonObject.get("fecha_r").toString()
                        val hora_ingreso = jsonObject.get("hora_ingreso").toString()
                        var estado = jsonObject.get("estado").toString()
                        val observacion = jsonObject.get("observacion").toString()
                        val detalle = jsonObject.get("detalle").toString()
                        var icono : Int =1
                        // Turns the one-letter code into a label and a drawable. For example, "T"
                        // becomes "TARDANZA" with ic_tardanza. Any other code stays as received,
                        // and icono keeps its initial value.
                        when (estado){
                            "A"->{
                                icono=R.drawable.ic_asistio
                                estado="ASISTIO"
                            }
                            "T"->{
                                icono=R.drawable.ic_tardanza
                                estado="TARDANZA"
                            }
                            "F"->{
                                icono=R.drawable.ic_falto
                                estado="FALTO"
                            }
                        }

                        this.arraylist.add(ModelAsistencia(id,fecha,hora_ingreso,estado,observacion,icono,detalle))
                    }
                    displaylist.addAll(arraylist)
                    val adapter=MyAdapterAsistencia(this, displaylist)
                    binding.recyclerViewPagos.setLayoutManager(LinearLayoutManager(this))
                    binding.recyclerViewPagos.adapter=adapter
                    binding.progressBar2.visibility= ProgressBar.GONE;
                } catch (e: JSONException) {
                    // Handles a response that is not the expected JSON. The network-error listener
                    // below shows the same message.
                    Toast.makeText(this, "Erros al cargar, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    binding.progressBar2.visibility= ProgressBar.GONE;
                }
            },{ errorresponse ->
                Toast.makeText(this, "Erros al cargar, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                binding.progressBar2.visibility= ProgressBar.GONE;
            })
        queue.add(stringRequest)

    }
}
