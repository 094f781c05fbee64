package melnofen.events;

import java.util.EventListener;

/***********************************************************************
Movie listener.

Listens for changes to the movie state.
***********************************************************************/

public interface MovieListener extends EventListener {

    /***********************************************************************
    Something happened to the movie
    ***********************************************************************/

    public void movie(MovieEvent evt);
}
