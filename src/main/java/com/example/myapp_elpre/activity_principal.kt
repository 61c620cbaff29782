/*
 * Hosts the main screen. onCreate hides the action bar, reads "Id_apoderado" from the intent and
 * adds a MainFragment, with that id in its arguments bundle, to the nav_host_fragment container.
 */
package com.example.myapp_elpre

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.myapp_elpre.fragment.MainFragment

class activity_principal : AppCompatActivity() {

    var Id_apoderado: String = ""
    var DNI:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_principal)
        supportActionBar!!.hide()
        Id_apoderado = intent.extras!!.getString("Id_apoderado") ?: ""
        val transaction = supportFragmentManager.beginTransaction()
        val fm = MainFragment()
        val bundle = Bundle()
        // The arguments bundle uses the same key as the intent extra.
        bundle.putString("Id_apoderado",Id_apoderado)
        fm.arguments = bundle
        transaction.add(R.id.nav_host_fragment,fm).commit()
    }
}
