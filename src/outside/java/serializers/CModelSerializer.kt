/*
 * Abstract kotlinx.serialization serializer for FModel; subclasses implement descriptor, serialize
 * and deserialize.
 */
package serializers

import kotlinx.serialization.KSerializer
import models.FModel

abstract class CModelSerializer : KSerializer<FModel>
