/*
 * Abstract kotlinx.serialization serializer for GModel; subclasses implement descriptor, serialize
 * and deserialize.
 */
package serializers

import kotlinx.serialization.KSerializer
import models.GModel

abstract class DModelSerializer : KSerializer<GModel>
