/*
 * Shows a student's profile and photo. onCreate picks the student id from the Intent according to
 * a mode extra, then queues two independent Volley GETs: one returns a JSON array of profile
 * fields written into the text views, and the other returns a Base64 image decoded into imgfoto.
 * Both requests share the lazily created queue, which onDestroy stops. In the administrator mode a
 * popup menu opens other activities, passing the student id, or the guardian id for debts. The
 * progress bar is hidden by the photo response or by any error path, not by a successful profile
 * load.
 */
package com.example.myapp_elpre

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.buscador.Alumno
import com.example.myapp_elpre.databinding.ActivityMiperfilBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class activity_miperfil : AppCompatActivity() {
    lateinit var binding: ActivityMiperfilBinding
    var ID_alumno=""
    /**
     * Set only in the "sms" mode from the Alumno parcelable; it is the one value passed to
     * activity_principal in place of the student id.
     */
    var ID_apoderado: String? =""
    /**
     * Created on first use in onCreate and shared by both requests, so onDestroy stops this same
     * queue.
     */
    private val queue by lazy { Volley.newRequestQueue(this) }
    companion object {
        /**
         * KEY names the mode extra, and its values "sms" and "sms1" decide how the extra under
         * ID_ALUMNO_KEY is read.
         */
        const val KEY = "sms"
        const val ID_ALUMNO_KEY = "id_alumno"
        const val FOTO_KEY ="bitmap"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMiperfilBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar7.visibility=View.VISIBLE
        supportActionBar!!.hide()
        val bundle:Bundle=intent.extras!!
        val parametro = bundle.getString(KEY)!!

        // In "sms" mode the id comes from an Alumno parcelable and the admin menu is shown. In
        // "sms1" mode it is a plain string extra and the menu is hidden. Any other value only
        // shows a toast, which leaves ID_alumno empty while both requests still run with it.
        if ( parametro=="sms")
        {
            val Id_alumno = intent.getParcelableExtra<Alumno>(ID_ALUMNO_KEY)?.id_alumno
            ID_apoderado = intent.getParcelableExtra<Alumno>(ID_ALUMNO_KEY)?.id_apoderados
            // If the parcelable is absent, the safe calls yield null, and toString turns that into
            // the text "null".
            ID_alumno = Id_alumno.toString()
            binding.menuadministrador.visibility= View.VISIBLE
        }
        else if( parametro=="sms1")
        {
            ID_alumno = bundle.getString(ID_ALUMNO_KEY)!!
            binding.menuadministrador.visibility= View.GONE
        }
        else
            Toast.makeText(this, "Error al cargar datos", Toast.LENGTH_LONG).show()


        //cargaperfil
        val url = "https://www.colegio-app.example/elpre/sqlmiperfil.php?id_alumno=$ID_alumno"
        val stringRequest = StringRequest( Request.Method.GET, url,
            Response.Listener<String> { response ->
                try {
                val jsonarray = JSONArray(response)
                val size = jsonarray.length()

                var i=0
                // Every row overwrites the same views, so with several rows the last one stays on
                // screen; an empty array leaves the fields as they were.
                while (i<size)
                {
                    val item = JSONObject(jsonarray.getString(i))
                    binding.txtalumno.setText( item.get("nombres").toString())
                    binding.txtdni.setText( item.get("dni").toString())
                    binding.txtapellidos.setText(item.get("apellidos").toString())
                    binding.txtnombres.setText(item.get("nombres").toString())
                    binding.txtfechanac.setText(item.get("fecha_nac").toString())
                    binding.txtsexo.setText(item.get("sexo").toString())
                    binding.txtdireccion.setText(item.get("direccion").toString())
                    binding.txtciudad.setText(item.get("ciudad").toString())
                    binding.txtcelular.setText(item.get("telefono").toString())
                    binding.txtcorreo.setText(item.get("email").toString())

                    i+=1
                }
                } catch (e: JSONException) {
                    Toast.makeText(this, "Error al cargar perfil, verifique su conexion a internet", Toast.LENGTH_LONG).show()
                    binding.progressBar7.visibility= View.GONE
                }
            },
            Response.ErrorListener {
                Toast.makeText(this, "Error al cargar perfil, verifique su conexion a internet", Toast.LENGTH_LONG).show()
                binding.progressBar7.visibility= View.GONE
            })
        queue.add(stringRequest)

        // This is called right after the profile request is queued, without waiting for it, so the
        // two responses can arrive in either order.
        cargarfoto(ID_alumno)

        binding.menuadministrador.setOnClickListener {
            val popup = PopupMenu(this, binding.menuadministrador);
            popup.inflate(R.menu.menu_admin);
            popup.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_notas) {
                    val Intent1= Intent(this, activity_notas::class.java)
                    Intent1.putExtra("id_alumno",ID_alumno)
                    startActivity(Intent1)
                } else if (item.itemId == R.id.menu_pagos) {
                    val Intent1= Intent(this, activity_pagos::class.java)
                    Intent1.putExtra("id_alumno",ID_alumno)
                    startActivity(Intent1)
                } else if (item.itemId == R.id.menu_deudas) {
                    val Intent1= Intent(this, activity_principal::class.java)
                    Intent1.putExtra("Id_apoderado",ID_apoderado)
                    startActivity(Intent1)
                } else if (item.itemId == R.id.menu_matriculas) {
                    val Intent1= Intent(this, activity_matriculas::class.java)
                    Intent1.putExtra("id_alumno",ID_alumno)
                    startActivity(Intent1)
                }
                else if (item.itemId == R.id.menu_asistencias) {
                    val Intent1= Intent(this, activity_asistencia::class.java)
                    Intent1.putExtra("id_alumno",ID_alumno)
                    startActivity(Intent1)
                }

                else if (item.itemId == R.id.menu_justificaciones) {
                    val Intent1= Intent(this, activity_justificacion::class.java)
                    Intent1.putExtra("id_alumno",ID_alumno)
                    startActivity(Intent1)
                }

                // Returning false leaves the click unconsumed by this listener.
                false
            };
            popup.show()
            // Force the popup menu to show its item icons
            val popupmethod = PopupMenu::class.java.getDeclaredField("mPopup")
            // mPopup is a private field, so access has to be enabled before get can read it.
            popupmethod.isAccessible=true
            val mPopup = popupmethod.get(popup)
            mPopup.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java).invoke(mPopup, true)

        }

    }

    fun cargarfoto(Id_alum:String)
    {
        var bmp= ""
        val url = "https://www.colegio-app.example/elpre/sqlfoto.php?id_alumno=$Id_alum"
        val stringRequest = StringRequest(Request.Method.GET, url,
            Response.Listener<String> { response ->
                bmp=response.toString()
                // The whole response body is treated as Base64 image data; if it cannot be
                // decoded, toBitmap returns null and setImageBitmap(null) leaves the image view
                // empty.
                val foto=bmp.toBitmap()
                binding.imgfoto.setImageBitmap(foto)

                binding.progressBar7.visibility= View.GONE
            },
            Response.ErrorListener {
                Toast.makeText(this, "ERROR AL CARGAR FOTO, verifique conexión a Internet", Toast.LENGTH_LONG).show()
                binding.progressBar7.visibility= View.GONE
            })

        queue.add(stringRequest)
    }
    fun String.toBitmap(): Bitmap? {
        // Invalid Base64 makes decode throw IllegalArgumentException, which is turned into a null
        // result here; bytes in no known image format make decodeByteArray return null as well.
        val decodedBytes = try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the shared queue halts its dispatchers, so requests still waiting in it are not
        // processed for this activity.
        queue.stop()
    }
}
