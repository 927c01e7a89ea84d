package handles;

/** The resume handle of a paged share enumeration; a fresh one starts at 0. */
public class ResumeHandle {
    private Long value = 0L;

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
