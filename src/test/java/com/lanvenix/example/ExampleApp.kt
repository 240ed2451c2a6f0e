package com.lanvenix.example

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvenix.core.base.BaseActivity
import com.lanvenix.core.base.BaseViewModel
import com.lanvenix.core.data.cache.SPUtils
import com.lanvenix.core.data.net.HttpService
import com.lanvenix.core.rvlibrary.BaseRecyclerAdapter
import com.lanvenix.core.rvlibrary.BaseViewHolder
import java.io.Serializable
import retrofit2.http.GET

// The example app: one screen that loads a list from its server through the library.

/** One row of the list, as the server's JSON gives it. */
data class Item(val name: String) : Serializable

/** The app's API, created by HttpService.getApi. */
interface ItemApi {
    @GET("items")
    suspend fun items(): List<Item>
}

/** Loads the items, caches them and hands on what the cache gives back. */
class ItemViewModel : BaseViewModel() {
    val items = MutableLiveData<List<Item>>()

    fun load() = launch {
        SPUtils.putData("items", ArrayList(HttpService.getApi(ItemApi::class.java).items()))
        items.postValue(SPUtils.fetchData<ArrayList<Item>>("items"))
    }
}

/** Shows each item's name in a plain list row. */
class ItemAdapter(context: Context, data: List<Item>) :
    BaseRecyclerAdapter<Item>(context, data, android.R.layout.simple_list_item_1) {
    override fun convert(helper: BaseViewHolder, item: Item, position: Int) {
        (helper.itemView as TextView).text = "${position + 1}. ${item.name}"
    }
}

/** The screen: a loading dialog, then the list under a header; a click shows the item picked. */
class ExampleActivity : BaseActivity() {
    val list by lazy { RecyclerView(this) }
    val status by lazy { TextView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        super.onCreate(savedInstanceState)
        list.layoutManager = LinearLayoutManager(this)
        setContentView(list)
        val model = ViewModelProvider(this)[ItemViewModel::class.java]
        model.exception.observe(this) { status.text = "error: $it" }
        model.items.observe(this) { items ->
            endLoading()
            val adapter = ItemAdapter(this, items)
            adapter.addHeaderView(status.apply { text = "${items.size} items" })
            adapter.setOnItemClickListener { _, position -> status.text = "picked ${items[position - 1].name}" }
            list.adapter = adapter
        }
        showPopDialog()
        model.load()
    }
}
