/*
 * Runs suspend blocks on the IO dispatcher inside viewModelScope, so they end when the view model
 * is cleared. Any thrown error's message is reported through the exception LiveData for observers.
 */
package com.lanvenix.core.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {

    val exception = MutableLiveData<String>()

    fun launch(request: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    request.invoke(this)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // postValue is needed because this runs off the main thread; a throwable with
                    // a null message is reported as the fixed fallback text.
                    exception.postValue(e.message ?: "操作异常")
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
