package com.example.myapp_elpre

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.myapp_elpre.databinding.ActivityFragmentpagosBinding
import com.example.myapp_elpre.fragment.pagosFragment1
import com.example.myapp_elpre.fragment.pagosFragment2
import com.example.myapp_elpre.fragment.pagosFragment3
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Hosts the payment screens: the bottom bar swaps among pagosFragment1, 2 and 3, and each one
 * receives the same id as its Id_apoderado argument.
 */
class activity_fragmentpagos : AppCompatActivity() {
    lateinit var binding: ActivityFragmentpagosBinding
    lateinit var navegation:BottomNavigationView
    var Id_Alumno: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentpagosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.hide()

        //realizamos la conexión desde el codigo con el navigation
        navegation = binding.navmenu

        //uso de (extras) para recibir en esta actividad el id_alumno
        val extras = intent.extras
        // The !! throws if the activity is started without extras. A missing key becomes an empty
        // string, which is then handed to every fragment.
        Id_Alumno=extras!!.getString("id_alumno")?:""

        //fragment al selecionar una opcion de item de nuestro navigation
        navegation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.itemfragment1->{
                    val supportFragmentManager = supportFragmentManager
                    val transaction= supportFragmentManager.beginTransaction()
                    val framgment= pagosFragment1()

                    //este codigo bundle (paquete) me permite agregar el valor(id_alumno)
                    // desde la actividad a mi fragmento (pagosFragment1)
                    val bundle= Bundle()
                    bundle.putString("Id_apoderado", Id_Alumno)
                    //agregamos el paquete(bundle) a la propiedad arguments del fragment
                    framgment.arguments=bundle

                    // replace, so the selected fragment takes the place of the one shown in
                    // framecontenedor.
                    transaction.replace(R.id.framecontenedor,framgment)
                    // This lets the FragmentManager optimize the operations inside this
                    // transaction.
                    transaction.setReorderingAllowed(true)
                    // Every tab transaction goes onto the back stack under the same name, so Back
                    // returns to the earlier tabs one at a time.
                    transaction.addToBackStack("replacement")
                    transaction.commit()
                }
                R.id.itemfragment2->{
                    val supportFragmentManager = supportFragmentManager
                    val transaction= supportFragmentManager.beginTransaction()
                    val framgment= pagosFragment2()

                    //este codigo bundle (paquete) me permite agregar el valor(id_alumno)
                    // desde la actividad a mi fragmento (pagosFragment2)
                    val bundle= Bundle()
                    bundle.putString("Id_apoderado", Id_Alumno)
                    framgment.arguments=bundle

                    transaction.replace(R.id.framecontenedor,framgment)
                    transaction.setReorderingAllowed(true)
                    transaction.addToBackStack("replacement")
                    transaction.commit()
                }
                R.id.itemfragment3->{
                    val supportFragmentManager = supportFragmentManager
                    val transaction= supportFragmentManager.beginTransaction()
                    val framgment= pagosFragment3()

                    //este codigo bundle (paquete) me permite agregar el valor(id_alumno)
                    // desde la actividad a mi fragmento (pagosFragment3)
                    val bundle= Bundle()
                    bundle.putString("Id_apoderado", Id_Alumno)
                    framgment.arguments=bundle

                    transaction.replace(R.id.framecontenedor,framgment)
                    transaction.setReorderingAllowed(true)
                    transaction.addToBackStack("replacement")
                    transaction.commit()
                }
            }

            // The return value decides whether the tapped item is shown as selected. Returning
            // true moves the bar's highlight to the shown fragment.
            true

        }
        //uso de fragment cuando inicializar la actividad, al iniciar
        val supportFragmentManager = supportFragmentManager
        // On start, pagosFragment1 is loaded in the same way as the first menu item, with the same
        // Id_apoderado argument, but off the back stack, so Back closes the screen. A recreated
        // activity keeps the fragments it restores.
        val transaction= supportFragmentManager.beginTransaction()
        val framgment= pagosFragment1()

        //este codigo bundle (paquete) me permite agregar el valor(id_alumno)
        // desde la actividad a mi fragmento (pagosFragment1)
        val bundle= Bundle()
        bundle.putString("Id_apoderado", Id_Alumno)
        framgment.arguments=bundle

        transaction.add(R.id.framecontenedor,framgment)
        transaction.setReorderingAllowed(true)
        if (savedInstanceState == null) transaction.commit()


    }
}
