/*
 * Hosts a two-page ViewPager2 (Auth, then ExternalNews) and keeps it in step with a bottom
 * navigation bar. The "value" intent extra picks the starting page. Selecting a bar item moves the
 * pager, and a page-change callback moves the bar's selection back, so either control can drive
 * the other.
 */
package com.lanretia.isikotlin.homepage

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.client.ViewPagerAdapter
import com.lanretia.isikotlin.databinding.ActivityHomePageBinding
import com.lanretia.isikotlin.homepage.external_news.ExternalNews

class HomePage : AppCompatActivity() {

    private lateinit var binding: ActivityHomePageBinding

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val value = intent.getStringExtra("value")


        //icons selected color
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        // The checked state comes first because ColorStateList uses the first matching entry, and
        // the empty state array matches any state: checked items are opaque white, all others
        // white at half alpha (0x80).
        val colorsActive = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#80FFFFFF"))
        val colorStateList = ColorStateList(states, colorsActive)

        binding.bottomOperatorTollBar.itemIconTintList = colorStateList
        binding.bottomOperatorTollBar.itemTextColor = colorStateList

        // Only the exact string "news" opens page 1; a missing (null) or any other extra opens
        // page 0.
        if(value == "news"){
            binding.bottomOperatorTollBar.menu.findItem(R.id.news_auth).isChecked = true
            binding.viewPagerHomePage.currentItem = 1
        }else{
            binding.viewPagerHomePage.currentItem = 0
        }

        // Returning true lets the bar mark the tapped item as selected; false for unknown ids
        // leaves the selection unchanged.
        binding.bottomOperatorTollBar.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.login -> {
                    binding.viewPagerHomePage.currentItem = 0
                    true
                }
                R.id.news_auth -> {
                    binding.viewPagerHomePage.currentItem = 1
                    true
                }
                else -> false
            }
        }

        //handle events from viewPager2 and set the selected item in the bottom navigation
        val pages = mutableListOf(0,1)
        val viewPagerAdapter = ViewPagerAdapter(this)
        // List order sets the page indices: Auth is page 0 (login item) and ExternalNews is page 1
        // (news_auth item).
        val fragmentList = arrayListOf(
            Auth(),
            ExternalNews()
        )
        viewPagerAdapter.setFragmentList(fragmentList)
        binding.viewPagerHomePage.adapter = viewPagerAdapter


        val viewPagerPageChangeCallback = object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                println("position: $position")
                // pages holds one entry per fragment, so this lookup stays in range only while
                // both lists keep the same length.
                when (pages[position]) {
                    0 -> {
                        // Setting selectedItemId also runs the item listener above, which sets the
                        // same page again.
                        binding.bottomOperatorTollBar.selectedItemId = R.id.login
                        binding.bottomOperatorTollBar.menu.findItem(R.id.login).isChecked = true
                        binding.viewPagerHomePage.currentItem = 0
                    }
                    1 -> {
                        binding.bottomOperatorTollBar.selectedItemId = R.id.news_auth
                        binding.bottomOperatorTollBar.menu.findItem(R.id.news_auth).isChecked = true
                        binding.viewPagerHomePage.currentItem = 1
                    }
                }
            }
        }
        binding.viewPagerHomePage.registerOnPageChangeCallback(viewPagerPageChangeCallback)
    }


}
