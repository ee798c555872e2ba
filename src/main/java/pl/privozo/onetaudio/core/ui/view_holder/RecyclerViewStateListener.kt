package pl.privozo.onetaudio.core.ui.view_holder

/**
 * Define methods to listen recycler view state.
 */
interface RecyclerViewStateListener {

    /**
     * The move to new recycler state.
     *
     * @param state New [RecyclerViewState].
     */
    fun onNewRecyclerViewState(state: RecyclerViewState)
}
