package wrappers;

import net.zallevel.dangerzone.entity.model.Model;

/**
 * Maps to the DZ2 model class.
 *
 */
public class ModelBase extends Model {
	//nothing to do
}
