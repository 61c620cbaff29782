/*
 * Shows the activity_pago_detalle layout and does nothing else.
 */
package com.example.myapp_elpre

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class activity_pago_detalle : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pago_detalle)

    }

}
