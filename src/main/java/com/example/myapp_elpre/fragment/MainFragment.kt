/*
 * Shows a pager with three tabs titled Pagados, Proximos... and Pendientes, built in
 * setupTabLayout once the view exists. onCreateView inflates the binding and copies the two string
 * arguments into fields, so setupTabLayout must run after it. Every tab receives the same bundle,
 * which carries Id_apoderado.
 */
package com.example.myapp_elpre.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.example.myapp_elpre.R
import com.example.myapp_elpre.databinding.FragmentMainBinding
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

class MainFragment : Fragment(R.layout.fragment_main) {


    private lateinit var binding: FragmentMainBinding

    var Id_apoderado: String? = ""
    var dniapo : String? = ""




    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View {

        binding = FragmentMainBinding.inflate(inflater, container, false)


        // Either key may be absent, which replaces the empty-string defaults with null.
        Id_apoderado = arguments?.getString("Id_apoderado")
        dniapo = arguments?.getString("Stringid_apo")

        return binding.root

    }



    override fun  onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Binding the root that onCreateView returned reaches the same views the inflate call
        // created.
        binding = FragmentMainBinding.bind(view)

        setupTabLayout()





    }

    private fun setupTabLayout() {
        // This one Bundle becomes the arguments of every child tab. It holds only Id_apoderado,
        // which is null if the argument was missing.
        val bundle = Bundle()
        bundle.putString("Id_apoderado", Id_apoderado)

        val adapter = FragmentPagerItemAdapter(
            childFragmentManager,
            FragmentPagerItems.with(activity)
                .add("Pagados", pagosFragment1::class.java, bundle)
                .add("Proximos...", pagosFragment2::class.java,bundle )
                .add("Pendientes",pagosFragment3::class.java,bundle)
                .create()
        )

        binding.viewpager.adapter = adapter
        binding.viewpagertab.setViewPager(binding.viewpager)




    }

}
