/*
 * Context element whose P produces a state S from a context and whose H takes a context and that
 * state.
 */
package d.a;

import kotlin.coroutines.CoroutineContext;

public interface f1<S> extends CoroutineContext.Element {
    void H(CoroutineContext context, S state);

    S P(CoroutineContext context);
}
