/*
 * Lets a guardian change their password in three steps: cliceditar checks that both new-password
 * fields are filled and equal and asks for confirmation, validaclave posts the guardian id and
 * current password to the server, and only a success there makes Cambiar post the new password.
 * Once the change is accepted, logOut marks the session inactive and opens the login screen. Both
 * requests share one lazily created Volley queue, which is stopped in onDestroy.
 */
package com.example.myapp_elpre

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityCambiarclaveApoBinding
import java.net.URLEncoder

class activity_cambiarclave_apo : AppCompatActivity() {

    lateinit var binding: ActivityCambiarclaveApoBinding
    var Id_apoderado: String = ""
    /**
     * Created on first use rather than at construction; both server requests go through this one
     * queue.
     */
    private val queue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCambiarclaveApoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The launching intent must carry extras, or the !! throws; a missing Id_apoderado key
        // falls back to an empty string.
        val bundle = intent.extras!!
        binding.progressBar7.visibility = (View.VISIBLE)
        Id_apoderado = bundle.getString("Id_apoderado") ?: ""

        supportActionBar!!.title = "Cambiar Clave Apoderado"
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)


        binding.progressBar7.visibility = (View.GONE)
    }

    fun cliceditar(view: View) {
        // Shown first; each branch that stops without sending a request hides it again, as do the
        // dialog's No button and cancel.
        binding.progressBar7.setVisibility(View.VISIBLE)
        val pass1 = binding.txtpass1.getEditableText().toString()
        val pass2 = binding.txtpass2.getEditableText().toString()
        if (pass1.isNotEmpty() && pass2.isNotEmpty()) {
            // validarPassword checks only txtpass2 and sets or clears its error hint; the result
            // sits in a one-element array, so a false result stops the flow.
            val validate = validarPassword()
            var van = arrayOf(validate)
            if (van.contains(false)) {
                binding.progressBar7.setVisibility(View.GONE)
            } else {
                // The two new-password fields must match exactly; the current password in txtpass
                // is checked only by the server.
                if(pass1==pass2) {
                    val alertDialogoInfor = AlertDialog.Builder(this)
                    alertDialogoInfor.setTitle("Cambiar Contraseña")
                    alertDialogoInfor.setIcon(R.drawable.iniciarsesion)
                    alertDialogoInfor.setMessage("¿Estás seguro de cambiar tu contraseña?")
                    alertDialogoInfor.setPositiveButton("Si") { dialog, which ->
                        validaclave()

                    }
                    alertDialogoInfor.setNegativeButton("No") { dialog, which -> binding.progressBar7.setVisibility(View.GONE) }
                    alertDialogoInfor.setOnCancelListener { binding.progressBar7.setVisibility(View.GONE) }
                    alertDialogoInfor.show()
                }else
                {
                    Toast.makeText(this, "NO COINCIDE LA NUEVA CONTRASEÑA", Toast.LENGTH_LONG).show()
                    binding.progressBar7.setVisibility(View.GONE)
                }
            }
        } else {
            Toast.makeText(this, "INGRESE VALORES VALIDOS EN LA CONTRASEÑA", Toast.LENGTH_LONG).show()
            binding.progressBar7.setVisibility(View.GONE)
        }
    }
    // verifica la contraseña actual antes de guardar la nueva
    private fun validaclave() {
        val idalum = this.Id_apoderado
        val passAsig = binding.txtpass.getText().toString()

        val url =
            "https://www.colegio-app.example/elpre/sqlaccesoapo2.php"
        // Any JSON object response leads to Cambiar without reading its contents; an HTTP error or
        // a body that is not a JSON object is shown as a wrong current password.
        queue.add(object : JsonObjectRequest(Request.Method.POST, url, null, { response ->
            Cambiar()
        }, { error ->
            Toast.makeText(this, "CONTRASEÑA ACTUAL INCORRECTO....", Toast.LENGTH_LONG).show()
            binding.progressBar7.setVisibility(View.GONE)
        }) {
            // the password goes in the form body, not in the address that servers and proxies log
            override fun getBodyContentType() = "application/x-www-form-urlencoded; charset=UTF-8"
            // Both values are URL-encoded so an & or = inside the password cannot split the form
            // fields.
            override fun getBody() = ("id_apoderado=" + URLEncoder.encode(idalum, "UTF-8") + "&Password=" + URLEncoder.encode(passAsig, "UTF-8")).toByteArray()
        })
    }
    /**
     * Runs only after validaclave succeeds; it sends the id and the new password from txtpass2 as
     * form parameters, and on success logs out so the new password must be used to sign in again.
     */
    private fun Cambiar() {
        binding.progressBar7.setVisibility(View.VISIBLE)
        val Url = "https://www.colegio-app.example/elpre/editarpasswordapo.php"

        val solicitud: StringRequest =
            object : StringRequest(Request.Method.POST, Url, Response.Listener { response ->
                binding.progressBar7.setVisibility(View.GONE)
                Toast.makeText(this, "Contraseña editada corretamente...", Toast.LENGTH_LONG)
                    .show()
                logOut()
            }, Response.ErrorListener { error ->
                binding.progressBar7.setVisibility(View.GONE)
                Toast.makeText(
                    this,
                    "Error al Editar Contraseña,vuela a intentarlo " + error.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }) {
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params.put("id_apoderado", Id_apoderado)
                    params.put("password",binding.txtpass2.getText().toString())

                    return params
                }
            }
        queue.add(solicitud)
        binding.progressBar7.setVisibility(View.GONE)
    }
    private fun validarPassword(): Boolean {
        val str = binding.txtpass2.getText().toString()
        return if (str.isEmpty()) {
            binding.txtpass2.setError("El campo no debe estar vacio")
            false
        } else {
            binding.txtpass2.setError(null)
            true
        }
    }
    /**
     * Stores active as the string "false", then opens the login screen and finishes this Activity
     * so Back cannot return to it.
     */
    private fun logOut(){
        //borrar variable active en shared preferences
        val prefs=getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        val editor=prefs.edit()
        editor.putString("active","false")
        editor.apply()
        startActivity(Intent(this,activity_acceso::class.java))
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared queue's dispatchers when the screen is destroyed.
        queue.stop()
    }
}
