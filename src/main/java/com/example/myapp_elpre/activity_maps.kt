package com.example.myapp_elpre

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Shows one fixed location on a Google map with a marker and an animated camera move.
 */
class activity_maps : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var map: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        createframent()

    }

    private fun createframent() {

        //Realizamos la conexion del framgment con la clase fragmento de google
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        //y por ultimo hacemos el llamado de nuestro objeto (mapFragment) para la instancia de onMapReady
        mapFragment.getMapAsync(this)

    }

    override fun onMapReady(googleMap: GoogleMap) {
        //una vez cargado nuestro mapa de google
        map=googleMap

        //llamamos al metodo para crear nuestro maker
        createMaker()

    }

    private fun createMaker() {
        //coordenadas de cada lugar a aumentar un marcador
        val cordenadas = LatLng(-7.245624, -79.471449)
        val marker= MarkerOptions().position(cordenadas).title("Somos el Pre!")
        //agregamos los marcadores
        map.addMarker(marker)
        //Agregar la animacion a nuestra marcacion (zoom 17, 4000 ms)
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(cordenadas, 17f), 4000, null)
    }
}
