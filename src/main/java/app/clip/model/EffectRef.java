package app.clip.model;

/** A reference to an effect that a text edit starts or ends at; the edit only carries it along. */
public class EffectRef {
}
