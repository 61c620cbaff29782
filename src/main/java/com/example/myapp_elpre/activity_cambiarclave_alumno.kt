/*
 * Lets a logged-in student change their password in a chain of steps. cliceditar checks the two
 * new-password fields and asks for confirmation. On "Si", validaclave posts the dni and the
 * current password to the access endpoint. Only a successful JSON response from that endpoint
 * leads to CambiarClave, which posts the new password. On success, logOut marks the session
 * inactive in shared preferences and opens the login screen. Both requests share one lazily
 * created Volley queue, which is stopped in onDestroy.
 */
package com.example.myapp_elpre

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityCambiarclaveAlumnoBinding

import java.net.URLEncoder

class activity_cambiarclave_alumno : AppCompatActivity() {
    lateinit var binding : ActivityCambiarclaveAlumnoBinding
    var Id_Alumno: String="";
    var dni : String ="";
    private val queue by lazy { Volley.newRequestQueue(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityCambiarclaveAlumnoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent= intent
        val extras= intent.extras!!;
        binding.progressBar7.visibility= ProgressBar.VISIBLE
        Id_Alumno= extras.getString("id_alumno") ?: ""
        dni= extras.getString("dni") ?: ""
        supportActionBar!!.setTitle("Cambiar Clave")
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        binding.progressBar7.visibility= ProgressBar.GONE
    }
    /**
     * The progress bar is shown first. Every path that does not reach the server hides it again: a
     * failed check, a mismatch, "No", or cancelling the dialog.
     */
    fun cliceditar(view: View){
        binding.progressBar7.visibility= ProgressBar.VISIBLE
        var clavenueva=binding.txtpass1.editableText.toString()
        var claveconfirmar=binding.txtpass2.editableText.toString()
        // Only the two new-password fields are checked for content. The current password in
        // txtpass is not checked here.
        if(clavenueva.length>0 && claveconfirmar.length>0){
            // validarPassword only checks txtpass2 and sets its error text. Any further check
            // added to this array aborts the change whenever it returns false.
            val validacion0 = arrayOf(
                validarPassword()
            )
            if (validacion0.contains(false)) {
                binding.progressBar7.visibility= ProgressBar.GONE
                return;
            }
            // equals is exact and case-sensitive, so "Abc" and "abc" lead to the mismatch toast.
            if(clavenueva.equals(claveconfirmar)){
                val page = DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            validaclave();
                        }
                    }
                }
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Cambiar Contraseña")
                builder.setIcon(R.drawable.iniciarsesion);
                builder.setMessage("¿Estás seguro de cambiar tu contraseña?")
                builder.setPositiveButton("Si", page)
                builder.setNegativeButton("No") { dialog, which -> binding.progressBar7.visibility= ProgressBar.GONE }
                builder.setOnCancelListener { binding.progressBar7.visibility= ProgressBar.GONE }
                builder.show()
            }else {
                Toast.makeText(this, "NO COINCIDEN LA NUEVA CONTRASEÑA", Toast.LENGTH_LONG).show()
                binding.progressBar7.visibility= ProgressBar.GONE
            }
        }else {
            Toast.makeText(this, "INGRESE VALORES VALIDOS EN LA CONTRASEÑA", Toast.LENGTH_LONG).show()
            binding.progressBar7.visibility= ProgressBar.GONE
        }
    }
    // Checks the current password against the server before changing it
    private fun validaclave() {
        val dni_a=dni;
        // Read when the user confirms the dialog, not when the button was first pressed.
        val password : String=binding.txtpass.text.toString();
        val url = "https://www.colegio-demo.example/elpre/sqlacceso.php"
        // The success body is not examined: any JSON object response moves on to CambiarClave.
        // Every error, including a network failure or a non-JSON reply, shows the
        // wrong-current-password toast.
        val jsonobjectrequest = object : JsonObjectRequest(
            Request.Method.POST, url, null,
            {         response -> CambiarClave()
            },
            { responseerror -> Toast.makeText(this, "CONTRASEÑA ACTUAL INCORRECTO....", Toast.LENGTH_LONG).show()
                binding.progressBar7.visibility= ProgressBar.GONE
            }
        ) {
            // the password goes in the form body, not in the address that servers and proxies log
            override fun getBodyContentType() = "application/x-www-form-urlencoded; charset=UTF-8"
            override fun getBody() = ("dni=" + URLEncoder.encode(dni_a, "UTF-8") + "&clave=" + URLEncoder.encode(password, "UTF-8")).toByteArray()
        }
        queue.add(jsonobjectrequest)
    }
    private fun CambiarClave() {
        binding.progressBar7.visibility= ProgressBar.VISIBLE
        val url="https://www.colegio-demo.example/elpre/editarpassword.php"
        val request:StringRequest= object :
            StringRequest(
                Request.Method.POST,url,
                Response.Listener { response ->
                    binding.progressBar7.visibility= ProgressBar.GONE
                    Toast.makeText(this,"Contraseña editada corretamente, se Cerrara Sesión...",Toast.LENGTH_LONG).show()
                    logOut()
                },
                Response.ErrorListener { error ->
                    binding.progressBar7.visibility= ProgressBar.GONE
                    Toast.makeText(this,"Error al Editar Contraseña,vuela a intentarlo "+error,Toast.LENGTH_LONG).show()
                }
            ){
            // Volley calls getParams to build the form body of the POST. The new password is taken
            // from txtpass2 at that moment.
            override fun getParams(): MutableMap<String, String> {
                val parametros = HashMap<String,String>();
                parametros.put("dni",dni);
                parametros.put("clave",binding.txtpass2.text.toString());
                return parametros
            }

        }
        queue.add(request)
        // The request runs asynchronously, so this line runs right after queuing. The listeners
        // show their toast and hide the bar again when the reply arrives.
        binding.progressBar7.visibility= ProgressBar.GONE
    }

    private fun validarPassword(): Boolean {
        var valor = true
        if (binding.txtpass2.text.toString().isEmpty()) {
            binding.txtpass2.error = "El campo no puede estar vacio"
            valor = false;
        } else {
            binding.txtpass2.error = null
            valor = true;
        }
        return valor
    }
    private fun logOut() {
        // apply writes the flag in the background. finish removes this screen, so Back from the
        // login screen does not return here.
        val prefs=getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        val editor=prefs.edit()
        editor.putString("active","false")
        editor.apply()
        startActivity((Intent(this, activity_acceso::class.java)))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the queue halts its dispatchers, so queued requests are not sent after the
        // activity is destroyed. If no request was ever made, this access creates the lazy queue
        // just to stop it.
        queue.stop()
    }
}
