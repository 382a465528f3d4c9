// Stand-in for the Baijia live SDK (old): a media call in a state that does not allow it.
package com.baijiahulian.livecore.wrapper.exception;

public class InvalidMediaStatusException extends RuntimeException {

    public InvalidMediaStatusException(String message) {
        super(message);
    }
}
