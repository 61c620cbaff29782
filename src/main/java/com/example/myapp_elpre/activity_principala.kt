/*
 * Works like the main host screen but places a PrincipalFragment into nav_host_fragmenta. onCreate
 * also registers a back-press callback, so leaving this screen needs confirmation in a dialog. The
 * "Id_apoderado" intent extra is passed on to the fragment through its arguments bundle.
 */
package com.example.myapp_elpre

import android.app.AlertDialog
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.example.myapp_elpre.fragment.PrincipalFragment

class activity_principala : AppCompatActivity() {

    var Id_apoderado: String=""
    var dni:String =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_principala)

        // The callback is enabled and tied to this activity's lifecycle, so while it is active it
        // takes over back presses and default back navigation does not run.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(
            true) {
            override fun handleOnBackPressed() {
                val builder = AlertDialog.Builder(this@activity_principala)
                builder.setTitle("Cerrar")
                builder.setIcon(R.drawable.insigniasinfondo)
                builder.setMessage("¿Estás seguro de salir del menú principal?")
                // Only "Si" finishes the activity, while "No" has a null listener and just closes
                // the dialog.
                builder.setPositiveButton("Si") { _, _ ->
                    finish()
                }
                builder.setNegativeButton("No", null)
                builder.show()
            }
        })
        supportActionBar!!.hide()
        // The !! throws if the activity was started without extras.
        Id_apoderado = intent.extras!!.getString("Id_apoderado") ?: ""
        val transaction = supportFragmentManager.beginTransaction()
        val fm = PrincipalFragment()
        val bundle = Bundle()
        bundle.putString("Id_apoderado",Id_apoderado)
        fm.arguments = bundle
        transaction.add(R.id.nav_host_fragmenta,fm).commit()
    }
}
