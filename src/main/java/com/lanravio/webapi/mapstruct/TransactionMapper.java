/*
 * Declares a Spring-registered MapStruct mapper that converts a list of TransactionAdminDto
 * objects into a list of Transaction entities.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.TransactionAdminDto;
import com.lanravio.webapi.entities.Transaction;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface TransactionMapper {

    List<Transaction> TransactionAdminDtosToTransactions(List<TransactionAdminDto> transactionAdminDtos);
}
