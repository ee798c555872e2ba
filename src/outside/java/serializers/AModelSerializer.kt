/*
 * Abstract kotlinx.serialization serializer for AModel; subclasses implement descriptor, serialize
 * and deserialize.
 */
package serializers

import kotlinx.serialization.KSerializer
import models.AModel

abstract class AModelSerializer : KSerializer<AModel>
