package serializers

import kotlinx.serialization.KSerializer
import models.CModel

/**
 * Abstract kotlinx.serialization serializer for CModel; subclasses implement descriptor, serialize
 * and deserialize.
 */
abstract class BModelSerializer : KSerializer<CModel>
