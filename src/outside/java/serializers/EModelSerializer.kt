/*
 * Abstract kotlinx.serialization serializer for IModel; subclasses implement descriptor, serialize
 * and deserialize.
 */
package serializers

import kotlinx.serialization.KSerializer
import models.IModel

abstract class EModelSerializer : KSerializer<IModel>
