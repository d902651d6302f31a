package app.player.channel.util;

import java.io.Serializable;
import java.util.ArrayDeque;

/** A queue of at most maxSize elements; offering to a full queue drops the oldest one. */
public class BoundedQueue<E> extends ArrayDeque<E> implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int maxSize;

    public BoundedQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean offer(E e) {
        // For example, with maxSize 3 holding a, b, c, offering d leaves b, c, d.
        if (size() >= maxSize) {
            poll();
        }
        return super.offer(e);
    }
}
