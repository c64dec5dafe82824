/*
 * A serializable class with no fields, methods or persistence mapping.
 */
package com.lanravio.webapi.entities;

import java.io.Serializable;

public class StatusCrons implements Serializable {
}
