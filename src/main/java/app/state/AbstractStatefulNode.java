/*
 * Pairs an ObservableFlag, built from the given boolean, with a fixed NodeState exposed through a
 * Lombok getter.
 */
package app.state;

import app.base.ObservableFlag;

import lombok.Getter;

@Getter
public abstract class AbstractStatefulNode extends ObservableFlag {

    private final NodeState state;

    public AbstractStatefulNode(boolean neurologicEndstate, NodeState state) {
        super(neurologicEndstate);
        this.state = state;
    }
}
