/* Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base): marks an adapter whose rows may be dragged. */
package com.chad.library.adapter.base.module

interface DraggableModule
