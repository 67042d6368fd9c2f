/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta

import org.fourthline.cling.model.ValidationException
import org.jupnp.model.types.ServiceId

/**
 * Kotlin, because jupnp's constructor throws jupnp's checked ValidationException while callers
 * catch Cling's; a jupnp one passes through unchanged.
 */
open class LocalDevice @Throws(ValidationException::class) constructor(
    identity: org.jupnp.model.meta.DeviceIdentity,
    type: org.jupnp.model.types.DeviceType,
    details: org.jupnp.model.meta.DeviceDetails,
    icons: Array<out org.jupnp.model.meta.Icon>,
    services: Array<out org.jupnp.model.meta.LocalService<*>>
) : org.jupnp.model.meta.LocalDevice(identity, type, details, icons, services) {

    /** The services are the Cling ones the binder made. */
    override fun findService(serviceId: ServiceId): LocalService<*>? = super.findService(serviceId) as LocalService<*>?
}
