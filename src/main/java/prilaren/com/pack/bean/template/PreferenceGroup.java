/*
 * One preference group: an id, a name and its list of TemplatePreference entries.
 */
package prilaren.com.pack.bean.template;

import java.io.Serializable;
import java.util.List;

/**
 * 模板偏好分组的一个组
 */
public class PreferenceGroup implements Serializable {
    public int groupId;
    public String groupName;
    public List<TemplatePreference> groups;
}
