/*
 * Holds one parsed key, its value, and the index of its line in the owning section's line array.
 * Equality and hash use only the name and are case-sensitive, while IniSection matches names
 * without regard to case.
 */
package app.ini;

public class IniProperty {
    private String name;
    private String value;
    /**
     * This index is valid only until the section rewrites its lines; IniSection re-parses after
     * each edit so it stays current.
     */
    private int position;

    public IniProperty(String name, String value, int position) {
        this.name = name;
        this.value = value;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        IniProperty other = (IniProperty) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }


}
