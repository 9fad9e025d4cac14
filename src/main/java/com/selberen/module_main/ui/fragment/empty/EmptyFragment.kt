/*
 * Supplies only the main_frag_empty layout id and adds no behaviour of its own.
 */
package com.selberen.module_main.ui.fragment.empty

import com.selberen.library_base.base.BaseFragment
import com.selberen.module_main.R

class EmptyFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.main_frag_empty
    }
}
