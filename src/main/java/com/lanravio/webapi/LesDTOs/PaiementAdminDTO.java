/*
 * Declares no fields or methods; it only implements Serializable.
 */
package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

public class PaiementAdminDTO implements Serializable {
}
