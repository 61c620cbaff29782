/*
 * Shows account-statement rows in a RecyclerView and colours each card by its payment state.
 * onBindViewHolder first lets bindItem copy the ModelEstadocuenta text into the card. It then
 * reads the balance and situation back from those TextViews to choose blue, green or red for seven
 * labels. Every branch sets all seven colours, so a recycled holder never keeps the colour of an
 * earlier row.
 */
package com.example.myapp_elpre

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.databinding.CarviewEstadocuentaBinding

class MyAdapterEECC(private var c: Context, val modelList: List<ModelEstadocuenta>):
    RecyclerView.Adapter<MyAdapterEECC.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var binding= CarviewEstadocuentaBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyViewHolder(binding)
    }
    override fun onBindViewHolder(holder: MyAdapterEECC.MyViewHolder, position: Int) {
        var modelEECC=modelList.get(position)
        holder.bindItem(modelEECC)
        // Must follow bindItem, because the balance is taken from the TextView it just filled, not
        // from the model.
        var saldo = holder.binding.txtsaldoCard.text.toString()  // Obtén el valor del campo
        var situacion = holder.binding.TxtsituacionCard.text.toString()  // Obtén el valor de situación de pago

        // saldo is compared as text. The first branch needs exactly "S/ 0.00", and the > test is
        // lexicographic: "S/ 15.00" passes because '1' sorts after '0'. Green also needs situacion
        // to equal "PROXIMOS A PAGAR" exactly. Every other case, including a balance text that
        // sorts lower, ends in red.
        if (saldo == "S/ 0.00" ) {
            // Azul si el saldo es 0
            holder.binding.TxtsituacionCard.setTextColor(Color.parseColor("#0D00FF"))
            holder.binding.textView4.setTextColor(Color.parseColor("#0D00FF"))
            holder.binding.textView7.setTextColor(Color.parseColor("#0D00FF"))
            holder.binding.textView9.setTextColor(Color.parseColor("#0D00FF"))
            holder.binding.textView10.setTextColor(Color.parseColor("#0D00FF"))
            holder.binding.textView11.setTextColor(Color.parseColor("#0D00FF"))
            holder.binding.txttardanza2.setTextColor(Color.parseColor("#0D00FF"))
        } else if ((saldo > "S/ 0.00") and (situacion == "PROXIMOS A PAGAR")) {
            // Verde
            holder.binding.TxtsituacionCard.setTextColor(Color.parseColor("#4CAF50"))
            holder.binding.textView4.setTextColor(Color.parseColor("#4CAF50"))
            holder.binding.textView7.setTextColor(Color.parseColor("#4CAF50"))
            holder.binding.textView9.setTextColor(Color.parseColor("#4CAF50"))
            holder.binding.textView10.setTextColor(Color.parseColor("#4CAF50"))
            holder.binding.textView11.setTextColor(Color.parseColor("#4CAF50"))
            holder.binding.txttardanza2.setTextColor(Color.parseColor("#4CAF50"))
        } else {
            // Rojo
            holder.binding.TxtsituacionCard.setTextColor(Color.parseColor("#FF003B"))
            holder.binding.textView4.setTextColor(Color.parseColor("#FF003B"))
            holder.binding.textView7.setTextColor(Color.parseColor("#FF003B"))
            holder.binding.textView9.setTextColor(Color.parseColor("#FF003B"))
            holder.binding.textView10.setTextColor(Color.parseColor("#FF003B"))
            holder.binding.textView11.setTextColor(Color.parseColor("#FF003B"))
            holder.binding.txttardanza2.setTextColor(Color.parseColor("#FF003B"))
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }


    class MyViewHolder(val binding:CarviewEstadocuentaBinding):RecyclerView.ViewHolder(binding.root) {

        fun bindItem(modelEECC: ModelEstadocuenta){
            binding.txtconcetoCard.text=modelEECC.Detalle
            binding.txtdocenteCard.text=modelEECC.Fecha_Pago
            binding.txtimportefijoCard.text=modelEECC.Monto_Fijo
            binding.txtacuentaCard.text=modelEECC.Adelanto
            // This text is what onBindViewHolder reads back to pick the colour, so its format
            // decides the branch.
            binding.txtsaldoCard.text=modelEECC.Saldo_montoapagar.toString()
            // Likewise read back and compared against "PROXIMOS A PAGAR".
            binding.TxtsituacionCard.text=modelEECC.situacion
            binding.imageViewCard.setImageResource(modelEECC.imagen)
            binding.txttardanza.text=modelEECC.tardanza.toString()
        }

    }


}
