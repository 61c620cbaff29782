/*
 * Runs a login screen with two modes, guardian ("Apoderado") and student ("Alumno"). The singUp
 * and logIn buttons switch between the two form layouts, and the sign-in button's label decides
 * which login request is sent. When the screen opens online, it checks whether this app version is
 * still active and looks up the device's Firebase messaging token on the server to prefill a DNI
 * field, trying student records first and guardian records second. After a successful login, the
 * next screen opens and token-maintenance requests move the device token onto the account that
 * just signed in. All network calls go through the shared Volley queue, and their callbacks run on
 * the main thread and read the form fields through binding.
 */
package com.example.myapp_elpre

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityAccesoBinding
import com.google.firebase.messaging.FirebaseMessaging

import org.json.JSONArray
import org.json.JSONObject

import java.util.HashMap

class activity_acceso : AppCompatActivity() {


    /**
     * Set in onCreate before any listener or request is created. Every callback and validator
     * reads or writes the form fields through it, so it must be inflated before anything else
     * touches the views.
     */
    lateinit var binding: ActivityAccesoBinding
    // one queue for the screen; not stopped when it closes, so the token writes sent as it closes still land
    private val queue by lazy { Volley.newRequestQueue(this) }

    /**
     * Lint is silenced because drawables and colors are read straight from resources here and in
     * the tab-switching code, not through compat helpers.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityAccesoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The non-null assertion throws if the activity's theme provides no action bar.
        supportActionBar!!.hide()

        //             inicializando switch a singup por defecto
            binding.singUp.background = resources.getDrawable(R.drawable.switch_trcks, null)
            binding.singUp.setTextColor(resources.getColor(R.color.textColor, null))
            binding.logIn.background = null
            binding.singUpLayout.visibility = View.VISIBLE
            binding.logInLayout.visibility = View.GONE
            binding.logIn.setTextColor(resources.getColor(R.color.pinkColor, null))
            // The button text doubles as the mode flag: the sign-in handler compares it with this
            // exact string. Changing the wording here, or in the other places that set it, means
            // changing that comparison too.
            binding.singIn.text = "Iniciar sesion Apoderado"




        // Token lookup and the version check run only when a Wi-Fi or cellular network is present.
        // Offline, the student fields and the button are disabled, so no login can start from this
        // screen.
        if(checkForInternet(this)){
            obtenerToken()
            VersionApp()

        }
        else{
            Toast.makeText(this, "VERIFIQUE SU CONEXION DE INTERNET o Conexion A Datos", Toast.LENGTH_SHORT).show()
            binding.passwords.isEnabled = false
            binding.eMail.isEnabled = false
            binding.singIn.isEnabled=false
        }

        binding.singUp.setOnClickListener {
            binding.singUp.background = resources.getDrawable(R.drawable.switch_trcks, null)
            binding.singUp.setTextColor(resources.getColor(R.color.textColor, null))
            binding.logIn.background = null
            binding.singUpLayout.visibility = View.VISIBLE
            binding.logInLayout.visibility = View.GONE
            binding.logIn.setTextColor(resources.getColor(R.color.pinkColor, null))
            binding.singIn.text = "Iniciar sesion Apoderado"
        }

        binding.logIn.setOnClickListener {
            binding.singUp.background = null
            binding.singUp.setTextColor(resources.getColor(R.color.pinkColor, null))
            binding.logIn.background = resources.getDrawable(R.drawable.switch_trcks, null)
            binding.singUpLayout.visibility = View.GONE
            binding.logInLayout.visibility = View.VISIBLE
            binding.logIn.setTextColor(resources.getColor(R.color.textColor, null))
            binding.singIn.text = "Iniciar sesion Alumno"
        }

        binding.singIn.setOnClickListener {
            if(checkForInternet(this)){
                // Any label other than the guardian text, including the student text set by logIn,
                // sends the student login.
                if(binding.singIn.text.toString()=="Iniciar sesion Apoderado"){
                validateClicAPO()
                }else
                {
                    validateClic()
                }

            }
            else{
                Toast.makeText(this, "VERIFIQUE SU CONEXION DE INTERNET.", Toast.LENGTH_SHORT).show()
                // Nothing in this activity enables these views again, so after an offline attempt
                // the form stays locked until the activity is recreated.
                binding.passwords.isEnabled = false
                binding.eMail.isEnabled = false
                binding.txtpasswordsapoderado.isEnabled=false
                binding.txteMailsapoderado.isEnabled=false
                binding.singIn.isEnabled=false
            }

        }
    }

    /**
     * Asks the server whether the version hard-coded in the query is active. The reply must be a
     * JSON object with "Estado" and "mensaje", because getString needs both keys to be present.
     * "ACTIVO" only shows the message. Any other state shows the message and disables both forms
     * and the button. A network or parse failure only shows a toast and leaves the form usable.
     */
    private fun VersionApp() {
        // The version number also appears in the toast text below, so the two need to change
        // together.
        val ValidarAPP = "https://www.colegio-app.example/elpre/sqlappversion.php?Version=1.2.9"
        val request = JsonObjectRequest(
            Request.Method.GET,ValidarAPP, null,Response.Listener { response ->
                if(response.getString("Estado") == "ACTIVO"){
                    binding.txtmensaje?.text = response.getString("mensaje")
                }else
                {
                    Toast.makeText(this, "VERSION DE APP 1.2.9 DESACTIVADA, ACTUALICE EN SU NUEVA VERSION", Toast.LENGTH_LONG).show()
                    binding.txtmensaje?.text = response.getString("mensaje")
                    binding.linearbase.isEnabled = false
                    binding.passwords.isEnabled = false
                    binding.eMail.isEnabled = false
                    binding.singIn.isEnabled=false
                    binding.txtpasswordsapoderado.isEnabled=false
                    binding.txteMailsapoderado.isEnabled=false

                }

            },
            Response.ErrorListener { Toast.makeText(this, "ERROR: VERIFIQUE SU CONEXION A INTERNET", Toast.LENGTH_LONG).show() })

        queue.add(request)
    }

    private fun validateClic(){
        // Both validators run before the check because the array builds both values first. Each
        // empty field therefore gets its error mark at once, not just the first one found.
        val validatecontrol = arrayOf(validateemail(),validarPassword())
        if (validatecontrol.contains(false)){
            return
        }
        val context = this
        // Connectivity is checked again because the network can drop between the click and this
        // point.
        val validacionNet = checkForInternet(context)

        if (validacionNet) {
            val dni = binding.eMail.text.toString()
            val password = binding.passwords.text.toString()
            val ValidarAPP = "https://www.colegio-app.example/elpre/sqlacceso.php"

            // The listener treats any JSON object it receives as a successful login and reads the
            // student fields from it. Any Volley error, including a body that is not a JSON
            // object, goes to the error listener and shows the wrong-credentials toast.
            val request = object : JsonObjectRequest(
                Request.Method.POST,ValidarAPP, null,Response.Listener { response ->
                    val intent = Intent(this, MainActivity::class.java)
                    // The password is passed on as typed, taken from the field and not from the
                    // server reply.
                    intent.putExtra("clave",binding.passwords.text.toString())
                    intent.putExtra("dni",response.getString("dni"))
                    intent.putExtra("apellidos",response.getString("apellidos"))
                    intent.putExtra("nombres",response.getString("nombres"))
                    intent.putExtra("id_alumno",response.getString("id_alumno"))
                    intent.putExtra("direccion",response.getString("direccion"))
                    intent.putExtra("Id_apoderado",response.getString("Id_apoderado"))
                    // "NOvisible" marks a direct student login. The guardian path sends "visible"
                    // under the same key.
                    intent.putExtra("menu","NOvisible")
                    // The token reassignment starts before finish(). Its callbacks run later and
                    // still read binding.eMail, which keeps its text after the activity closes.
                    obtenerToken2()
                    startActivity(intent)
                    finish()

                },
                Response.ErrorListener { Toast.makeText(this, "DATOS INCORRECTOS VUELVA A INTENTAR O COMUNIQUESE CON EL ADM", Toast.LENGTH_LONG).show() }) {
                // the password goes in the form body, not in the address that servers and proxies log
                override fun getBodyContentType() = "application/x-www-form-urlencoded; charset=UTF-8"
                // Uri.encode percent-encodes each value, so a password such as "a&b" goes out as
                // "a%26b" and cannot split into an extra form field.
                override fun getBody() = ("dni="+Uri.encode(dni)+"&clave="+Uri.encode(password)).toByteArray()
            }

            queue.add(request)

        } else {
            Toast.makeText(context, "VERIFIQUE SU CONEXION DE INTERNET.", Toast.LENGTH_SHORT).show()
        }
    }

    //**************************** Funcion de Apoderados
    private fun validateClicAPO(){
        // Same eager validation as the student path, applied to the guardian DNI and password
        // fields.
        val validatecontrol = arrayOf(validateemailAPO(),validarPasswordAPO())
        if (validatecontrol.contains(false)){
            return
        }
        val context = this
            val validacionNet = checkForInternet(context)

        if (validacionNet) {
            val dniapoderado = binding.txteMailsapoderado.text.toString()
            val password = binding.txtpasswordsapoderado.text.toString()
            val AccesoApoderado = "https://www.colegio-app.example/elpre/sqlaccesoapo.php"
             // The guardian reply must hold "cant" and "Id_apoderado", and both are read as
             // strings before branching.
             val request = object : JsonObjectRequest(
                Request.Method.POST,AccesoApoderado, null,Response.Listener { response ->
                    val cant = response.getString("cant")
                    val idApoderado= response.getString("Id_apoderado")
                    // "cant" is compared as text: only "1" leads straight into a single student's
                    // screen. Any other value, such as "0", "2" or "01", opens the guardian's own
                    // main screen.
                    if(cant == "1"){
                        BuscarAlumno_idapoderado(idApoderado,dniapoderado)
                    }else{
                        val intent = Intent(this, activity_principala::class.java)
                        intent.putExtra("Id_apoderado",idApoderado)
                        intent.putExtra("dniapoderado",dniapoderado)

                        // Both token calls are asynchronous and independent, so their server
                        // writes can land in either order.
                        resetearTokenAlum()
                        obtenerToken2APODERADO()

                        // This branch does not finish the activity. Clearing the password means a
                        // user who comes back to this screen must type it again.
                        binding.txtpasswordsapoderado.setText("")
                        startActivity(intent) //**************** abre la activity princial del apoderado */
                    }
                },
                Response.ErrorListener {
                    Toast.makeText(this, "DATOS INCORRECTOS VUELVA A INTENTAR O COMUNIQUESE CON EL ADM!!", Toast.LENGTH_LONG).show()
            }) {
                override fun getBodyContentType() = "application/x-www-form-urlencoded; charset=UTF-8"
                override fun getBody() = ("Apodni="+Uri.encode(dniapoderado)+"&Password="+Uri.encode(password)).toByteArray()
            }
           queue.add(request)
        } else {
            Toast.makeText(context, "VERIFIQUE SU CONEXION DE INTERNET.", Toast.LENGTH_SHORT).show()
        }
    }
    //********************************* Buscamosa todos los alumnos****************************************
    private fun BuscarAlumno_idapoderado(idApoderado:String,dniapoderado:String) {
        // The guardian id is appended to the query as it came from the server, without encoding.
        val buscardor = "https://www.colegio-app.example/elpre/sqlidapoderado.php?id_apoderado="+idApoderado
        val stringRequest = StringRequest(Request.Method.GET, buscardor,
            { response ->
                val jsonarray =JSONArray(response)
                val size=jsonarray.length()
                //recorremos el array 
                 for (i in 0 until size) {
                    val jsonobject = JSONObject(jsonarray.getString(i))
                 // One intent is built and started for each element. With an empty array nothing
                 // opens and the login screen stays visible with no message.
                 val intent = Intent(this, MainActivity::class.java)
                 // In this guardian flow, "clave" is read from the student password field, not
                 // from the guardian one.
                 intent.putExtra("clave",binding.passwords.text.toString())
                 intent.putExtra("dni",jsonobject.get("dni").toString())
                 intent.putExtra("apellidos",jsonobject.get("apellidos").toString())
                 intent.putExtra("nombres",jsonobject.get("nombres").toString())
                 intent.putExtra("id_alumno",jsonobject.get("id_alumno").toString())
                 intent.putExtra("direccion",jsonobject.get("direccion").toString())
                 intent.putExtra("Id_apoderado",idApoderado.toString())
                 intent.putExtra("tipo",jsonobject.get("tipo").toString())
                 intent.putExtra("menu","visible")
                 intent.putExtra("dniapoderado",dniapoderado)
                    // The token calls run inside the loop, so they are sent once per student row.
                    resetearTokenAlum()
                    obtenerToken2APODERADO()
                 startActivity(intent)
                 finish()
                }//fin del for
            },
            { error ->
                Toast.makeText(this, error.message.toString(), Toast.LENGTH_LONG).show()
            })
        queue.add(stringRequest)
    }

    //*********** SOLO APODERADO APODERADO APODERADO APODERADO APODERADO APODERADO APODERADO ************
    private fun obtenerToken2APODERADO() {
     // Fetches the device token and asks which guardian rows hold it. For each row whose ApoDNI
     // differs from the typed guardian DNI, that row's token is blanked and the token is written
     // to the typed DNI. If no row holds the token, or only the typed DNI does, nothing is
     // written. A failed lookup shows the register toast.
     FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result
            val buscardortoken = "https://www.colegio-app.example/elpre/sqltokenapo.php?token="+token
            val stringRequest = StringRequest(Request.Method.GET, buscardortoken,
                { response ->
                    val jsonarray =JSONArray(response)
                    val size=jsonarray.length()
                    //recorremos el array
                    for (i in 0 until size) {
                        val jsonobject = JSONObject(jsonarray.getString(i))
                        val dni = jsonobject.get("ApoDNI").toString()
                        // The empty branch means the token already belongs to this guardian, so
                        // nothing needs changing.
                        if(dni == binding.txteMailsapoderado.text.toString()){
                        }
                        else
                        {
                            // Two rows with other DNIs cause two blanking calls and two writes of
                            // the same token to the typed DNI.
                            obtenerTokenyEditar2Apoderado(dni)
                            obtenerTokenyEditarApoderado()
                        }
                    }//fin del for
                },
                {
                    Toast.makeText(this, "Registrese para poder Iniciar Sesión.", Toast.LENGTH_LONG).show()
                }
            )
            queue.add(stringRequest)
        }
    }


    /**
     * Detaches the device from a guardian record by posting that DNI with "-" in the token field.
     * The success reply is ignored, and only failures show a toast.
     */
    private fun obtenerTokenyEditar2Apoderado(datnialum:String){
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error2.", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result

            val request = object : StringRequest(Method.POST, "https://www.colegio-app.example/elpre/editartokenapoderado.php",
                Response.Listener<String> { response ->
                },
                Response.ErrorListener {
                    Toast.makeText(this, "Error consulte con el Administrador del sistema... "+it.toString(), Toast.LENGTH_LONG).show()
                }) {
                // Volley sends these params as a form-encoded body, so no body or content-type
                // override is needed, unlike the login requests.
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["ApoDNI"]=datnialum.toString()
                    params["token"]="-"
                    return params
                }
            }
            queue.add(request)
        }
    }

    /**
     * Posts only the device token to the student token-reset endpoint. The reply body is ignored,
     * and errors show a toast.
     */
    private fun resetearTokenAlum(){
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error2.", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result

            val request = object : StringRequest(Method.POST, "https://www.colegio-app.example/elpre/reseteartokenalum.php",
                Response.Listener<String> { response ->

                },
                Response.ErrorListener {
                    Toast.makeText(this, "Error AL editar token alumno consulte con el Administrador del sistema "+it.toString(), Toast.LENGTH_LONG).show()
                }) {
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["token"]=token.toString()
                    return params
                }
            }
            queue.add(request)
        }
    }



    /**
     * Returns false and marks the field when its text is empty. Whitespace counts as content, so a
     * single space passes. A non-empty field has its earlier error mark removed.
     */
    private fun validarPassword(): Boolean {
        var error = true
        if(binding.passwords.text.toString().length==0){
            binding.passwords.error = "El campo no puede estar vacio"
            error = false
        }
        else
        {
            binding.passwords.error = null
            error = true
        }
        return error
    }

    /**
     * Same rule as validarPassword, applied to the guardian password field.
     */
    private fun validarPasswordAPO(): Boolean {
        var error = true
        if(binding.txtpasswordsapoderado.text.toString().length==0){
            binding.txtpasswordsapoderado.error = "El campo no puede estar vacio"
            error = false
        }
        else
        {
            binding.txtpasswordsapoderado.error = null
            error = true


        }
        return error
    }


    /**
     * Despite the name, this checks only that the student DNI field is non-empty. No email format
     * is tested.
     */
    private fun validateemail(): Boolean {
        var error = true
        if(binding.eMail.text.toString().length==0){
            binding.eMail.error = "El campo no puede estar vacio"
            error = false

        }
        else
        {
            binding.eMail.error = null
            error = true
        }
        return error
    }

    /**
     * Same non-empty rule, applied to the guardian DNI field.
     */
    private fun validateemailAPO(): Boolean {
        var error = true
        if(binding.txteMailsapoderado.text.toString().length==0){
            binding.txteMailsapoderado.error = "El campo no puede estar vacio"
            error = false
        }
        else
        {
            binding.txteMailsapoderado.error = null
            error = true
        }
        return error
    }
    /**
     * Looks up which student rows hold this device's token and fills the student DNI field from
     * each row, so with several rows the last one wins. An empty name hands off to the guardian
     * lookup. Otherwise it switches to the student tab and greets the user. Failures are silent
     * because the error listener is empty.
     */
    private fun obtenerToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result
            val buscardortoken = "https://www.colegio-app.example/elpre/sqltoken.php?token="+token
            val stringRequest = StringRequest(Request.Method.GET, buscardortoken,
                { response ->
                    val jsonarray =JSONArray(response)
                    val size=jsonarray.length()
                    //recorremos el array
                    for (i in 0 until size) {
                        val jsonobject = JSONObject(jsonarray.getString(i))
                        // A JSON null here turns into the text "null", not "", so it takes the
                        // greeting branch rather than the guardian lookup.
                        val nombres = jsonobject.get("Nombres").toString()
                        binding.eMail?.setText(jsonobject.get("DNI").toString()) //lleno el campo del dni por token
                            // An empty array skips this loop entirely, so the guardian lookup runs
                            // only when a student row exists with an empty name.
                            if(nombres == ""){
                                obtenerTokenAPO() //busco su apoderado
                            }
                            else
                            {
                                binding.singUp.background = null
                                binding.singUp.setTextColor(resources.getColor(R.color.pinkColor, null))
                                binding.logIn.background = resources.getDrawable(R.drawable.switch_trcks, null)
                                binding.singUpLayout.visibility = View.GONE
                                binding.logInLayout.visibility = View.VISIBLE
                                binding.logIn.setTextColor(resources.getColor(R.color.textColor, null))
                                binding.singIn.text = "Iniciar sesion Alumno"
                                Toast.makeText(this, "Bienvenido(a): "+nombres+" ,ingrese su contraseña para Iniciar sesión.", Toast.LENGTH_LONG).show()
                            }

                    }//fin del for
                },
                {
                }
                )
            queue.add(stringRequest)
        }
    }


    //******************************* cargar apoderado ******************************************
    private fun obtenerTokenAPO() {
        // Guardian counterpart of obtenerToken: it fills the guardian DNI field from each row
        // holding the token. An empty ApoNombres asks the user to type a DNI and password.
        // Otherwise it selects the guardian tab and greets by name. Lookup failures are silent.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result
            val buscardortoken = "https://www.colegio-app.example/elpre/sqltokenapo.php?token="+token
            val stringRequest = StringRequest(Request.Method.GET, buscardortoken,
                { response ->
                    val jsonarray =JSONArray(response)
                    val size=jsonarray.length()
                    //recorremos el array
                    for (i in 0 until size) {
                        val jsonobject = JSONObject(jsonarray.getString(i))
                        val nombres = jsonobject.get("ApoNombres").toString()
                        binding.txteMailsapoderado?.setText(jsonobject.get("ApoDNI").toString()) //lleno el campo del dni por token

                            if(nombres == ""){
                                Toast.makeText(this, "Bienvenido(a): Ingrese su Nro de DNI y una contraseña para Iniciar sesión!", Toast.LENGTH_LONG).show()
                            }
                            else
                            {
                                binding.singUp.background = resources.getDrawable(R.drawable.switch_trcks, null)
                                binding.singUp.setTextColor(resources.getColor(R.color.textColor, null))
                                binding.logIn.background = null
                                binding.singUpLayout.visibility = View.VISIBLE
                                binding.logInLayout.visibility = View.GONE
                                binding.logIn.setTextColor(resources.getColor(R.color.pinkColor, null))
                                binding.singIn.text = "Iniciar sesion Apoderado"
                                Toast.makeText(this, "Bienvenido(a): "+nombres+" ,ingrese su contraseña para Iniciar sesión!", Toast.LENGTH_LONG).show()

                            }


                    }//fin del for
                },
                {
                }
            )
            queue.add(stringRequest)
        }
    }




    //*********** SOLO ALUMnO ALUMnO ALUMnO ALUMnO ALUMnO ALUMnO ALUMnO ALUMnO ALUMnO ************
    private fun obtenerTokenyEditar() {
        // Writes the device token to the student whose DNI is typed in the student field. The
        // field is read when Volley builds the body, not when the token arrives. A success shows
        // the welcome toast.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
        if (!it.isSuccessful) {
            Toast.makeText(this, "Ocurrio un error.", Toast.LENGTH_SHORT).show()
            }else{
            val token = it.result
            val request = object : StringRequest(Method.POST, "https://www.colegio-app.example/elpre/editartoken.php",
                Response.Listener<String> { response ->
                    Toast.makeText(this, "Bienvenidos al menu Principal...", Toast.LENGTH_LONG).show()
                },
                Response.ErrorListener {
                    Toast.makeText(this, "Error al Registrar Usuario "+it.toString(), Toast.LENGTH_LONG).show()
                }) {
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["DNI"]=binding.eMail.text.toString()
                    params["token"]=token.toString()
                    return params
                }
            }
            queue.add(request)

            }

        }
    }

    /**
     * Guardian counterpart of obtenerTokenyEditar: it writes the device token under the DNI typed
     * in the guardian field and shows a welcome toast on success.
     */
    private fun obtenerTokenyEditarApoderado(){
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
        if (!it.isSuccessful) {
            Toast.makeText(this, "Ocurrio un error, verifique su conexion.", Toast.LENGTH_SHORT).show()
        }else{
            val token = it.result
            val request = object : StringRequest(Method.POST, "https://www.colegio-app.example/elpre/editartokenapoderado.php",
                Response.Listener<String> { response ->
                    Toast.makeText(this, "Bienvenidos al menu Principal...", Toast.LENGTH_LONG).show()
                },
                Response.ErrorListener {
                    Toast.makeText(this, "Error al Registrar Usuario "+it.toString(), Toast.LENGTH_LONG).show()
                }) {
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["ApoDNI"]=binding.txteMailsapoderado.text.toString()
                    params["token"]=token.toString()
                    return params
                }
            }
            queue.add(request)

            }

        }
    }




    /**
     * Detaches the device from another student's record by posting that DNI with "-" as the token.
     * The reply is ignored unless it fails.
     */
    private fun obtenerTokenyEditar2(datnialum:String){
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error2.", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result

            val request = object : StringRequest(Method.POST, "https://www.colegio-app.example/elpre/editartoken.php",
                Response.Listener<String> { response ->

                },
                Response.ErrorListener {
                    Toast.makeText(this, "Error consulte con el Administrador del sistema "+it.toString(), Toast.LENGTH_LONG).show()
                }) {
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["DNI"]=datnialum.toString()
                    params["token"]="-"
                    return params
                }
            }
            queue.add(request)
        }
    }
    ////////////**************** obtenemos el token del dispositivo /***********************************
    /////////////+**************** si es diferente, borramos el token e DNI ******************
    private fun obtenerToken2() {
            // Student counterpart of the guardian reassignment. If the device token is held by DNI
            // 111 and the user typed 222, row 111 differs, so 111 is blanked, 222 receives the
            // token, and guardian rows holding the token are reset. If the only row is 222,
            // nothing is sent.
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result
            val buscardortoken = "https://www.colegio-app.example/elpre/sqltoken.php?token="+token
            val stringRequest = StringRequest(Request.Method.GET, buscardortoken,
                    { response ->
                        val jsonarray =JSONArray(response)
                        val size=jsonarray.length()
                        //recorremos el array
                        for (i in 0 until size) {
                            val jsonobject = JSONObject(jsonarray.getString(i))
                        val dni = jsonobject.get("DNI").toString()
                            // The empty branch means this device is already linked to the typed
                            // student, so nothing is sent.
                            if(dni == binding.eMail.text.toString()){
                            }
                            else
                            {
                                obtenerTokenyEditar2(dni)
                                obtenerTokenyEditar()
                                resetearTokenapo()
                            }
                        }//fin del for
                    },
                    {
                        Toast.makeText(this, "Registrese para poder Iniciar Sesión.", Toast.LENGTH_LONG).show()
                    }
                )
                queue.add(stringRequest)
        }
    }
    /**
     * Posts the device token to the guardian token-reset endpoint. Only failures are reported.
     */
    private fun resetearTokenapo(){
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Toast.makeText(this, "Ocurrio un error2.", Toast.LENGTH_SHORT).show()
                return@addOnCompleteListener
            }
            val token = it.result

            val request = object : StringRequest(Method.POST, "https://www.colegio-app.example/elpre/reseteartokenapo.php",
                Response.Listener<String> { response ->

                },
                Response.ErrorListener {
                    Toast.makeText(this, "Error consulte con el Administrador del sistema "+it.toString(), Toast.LENGTH_LONG).show()
                }) {
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["token"]=token.toString()
                    return params
                }
            }
            queue.add(request)
        }
    }





////////*************Validar la conexion a internet *****************************************
    private fun checkForInternet(context: Context): Boolean {
            // get the connectivity manager service
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Returns a Network object corresponding to
                // the currently active default data network.
                val network = connectivityManager.activeNetwork ?: return false
        
                // Representation of the capabilities of an active network.
                val capabilities =
                    connectivityManager.getNetworkCapabilities(network) ?: return false
                // Wi-Fi or cellular transport counts as online, and any other transport, such as
                // Ethernet, returns false. Only the transport is checked, so a connected network
                // with no working internet still returns true.
                return when {
                    // Indicates this network uses a Wi-Fi transport
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        
                    // Indicates this network uses a Cellular transport
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        
                    else -> false
                }
        }


}
