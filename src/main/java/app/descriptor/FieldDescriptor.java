/*
 * Immutable value pairing a field name with a map from annotation type to annotation instance.
 * Instances come either from create, which has no annotations, or from a Builder that collects
 * annotations and copies them into an unmodifiable map on build. Equality and hashing combine the
 * name and that map, so descriptors with the same name and the same annotations compare equal.
 */
package app.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A named field together with its annotations, keyed by annotation type.
 */
public final class FieldDescriptor {

  /**
   * Use {@link Builder} to build an instance.
   */
  public static Builder builder(String name) {
    return new Builder(name);
  }
  /**
   * Creates a field with the given field name.
   */
  public static FieldDescriptor create(String name) {
    // The shared empty map makes getAnnotation return null for every type.
    return new FieldDescriptor(name, Collections.EMPTY_MAP);
  }

  private final String name;
  private final Map properties;

  private FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }

  public String getName() {
    return name;
  }

  public Annotation getAnnotation(Class annotationType) {
    return (Annotation) properties.get(annotationType);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) obj;
    // A null name makes equals and hashCode throw NullPointerException, so callers must pass a
    // non-null name.
    return this.name.equals(that.name) && this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + properties.hashCode();
  }

  @Override
  public String toString() {
    return "FieldDescriptor{"
        + "name=" + name
        + ", properties=" + properties.values()
        + '}';
  }

  /**
   * A builder for creating a {@link FieldDescriptor}.
   */
  public static final class Builder {

    private final String name;
    private Map annotations = null;

    Builder(String name) {
      this.name = name;
    }

    /**
     * Returns a new instance of {@link FieldDescriptor}.
     */
    public FieldDescriptor build() {
      // Copying into a fresh HashMap means later putAnnotation calls on the same builder do not
      // change descriptors already built. A builder that never received an annotation yields the
      // shared empty map.
      return new FieldDescriptor(name, (annotations == null) ? Collections.EMPTY_MAP : Collections
          .unmodifiableMap(new HashMap(annotations)));
    }

    public Builder putAnnotation(Annotation annotation) {
      if (annotations == null) {
        annotations = new HashMap();
      }
      // Keyed by annotationType(), so a second annotation of the same type replaces the first.
      annotations.put(annotation.annotationType(), annotation);
      return this;
    }
  }
}
