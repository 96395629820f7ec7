/*
 * Holds the state that RecommendationRepository.loadAppsIfStale needs to resume after suspending:
 * a label, a saved repository and the last result received.
 */
package app.info;

import java.io.Serializable;

public final class SuspendSerializableContinuation extends e9.c_2 {
    public int label;
    public RecommendationRepository savedRepository;
    public Object result;
    public final RecommendationRepository repository;

    public SuspendSerializableContinuation(RecommendationRepository repository, c9.d_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption
        label |= 0x80000000;
        // Resumes loadAppsIfStale with this object as its continuation. A suspended marker is
        // passed up unchanged, and any other result is wrapped in a new z8.k_2.
        Serializable serializable = repository.loadAppsIfStale(this);
        if (serializable == d9.a_2.COROUTINE_SUSPENDED) {
            return serializable;
        }
        return new z8.k_2(serializable);
    }
}
