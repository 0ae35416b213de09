/*
 * Declares the ObjectBox database schema for eleven entities and hands it to a store builder.
 * buildModelBytes writes each entity with its numeric id and uid, the no-arg-constructor flag and
 * its typed properties, then serializes the whole model into bytes. createStoreBuilder passes
 * those bytes to a BoxStoreBuilder and registers one entity-info object per entity, in the same
 * order the model lists them. Nothing is cached, so each call to createStoreBuilder rebuilds the
 * model bytes from scratch.
 */
package com.mitaren;

import com.mitaren.http.bean.FeeBeanInfo;
import com.mitaren.http.bean.PairBeanInfo;
import com.mitaren.http.bean.PriceBeanInfo;
import com.mitaren.http.bean.SpotBeanInfo;
import com.mitaren.http.bean.TransactionBeanInfo;
import com.mitaren.http.bean.WTokenInfo;
import com.mitaren.storage.bean.ContactBeanEntityInfo;
import com.mitaren.storage.bean.ContactEntityInfo;
import com.mitaren.storage.bean.KVBeanEntityInfo;
import com.mitaren.storage.bean.TokenEntityInfo;
import com.mitaren.storage.bean.WalletAccountEntityInfo;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Holds only static methods and no fields, so it keeps no state between calls.
 */
public class ObjectBoxModel {
    /**
     * Builds the model bytes first because the BoxStoreBuilder constructor takes them. Each
     * entity(...) call then registers one entity-info object. The builder is returned without
     * calling build(), so callers can add their own settings before the store is opened.
     */
    public static BoxStoreBuilder createStoreBuilder() {
        byte[] modelBytes = buildModelBytes();
        BoxStoreBuilder builder = new BoxStoreBuilder(modelBytes);
        // Registration follows the model's entity order, from TransactionBean (entity id 1)
        // through WalletAccount (entity id 11), with one call for each of the eleven entities in
        // buildModelBytes.
        builder.entity(TransactionBeanInfo.__INSTANCE);
        builder.entity(PairBeanInfo.__INSTANCE);
        builder.entity(FeeBeanInfo.INSTANCE);
        builder.entity(SpotBeanInfo.__INSTANCE);
        builder.entity(WTokenInfo.__INSTANCE);
        builder.entity(PriceBeanInfo.__INSTANCE);//报价
        builder.entity(KVBeanEntityInfo.instance);//keyvalue
        builder.entity(ContactBeanEntityInfo.instance);//contact bean
        builder.entity(ContactEntityInfo.instance);//contact
        builder.entity(TokenEntityInfo.instance);//token entity
        builder.entity(WalletAccountEntityInfo.instance);//wallet entity
        return builder;
    }

    // Serialized model: entities and properties with their ids and uids
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The id 11 and its uid repeat WalletAccount's own id and uid below, the highest entity id
        // in the model. A new entity would take id 12, and this call would need that entity's id
        // and uid.
        modelBuilder.lastEntityId(11, 2515586335325201939L);
        // No property below carries an index flag and no relation is declared, which is what these
        // two calls record.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder transactionEntity = modelBuilder.entity("TransactionBean");
        // The entity id 1 and uid identify TransactionBean in the stored model. lastPropertyId(21,
        // ...) repeats the id and uid of created_at, the 21st and highest property of this entity.
        transactionEntity.id(1, 1821466036129731430L).lastPropertyId(21, 963227455693136383L);
        // USE_NO_ARG_CONSTRUCTOR makes the store create each object it reads through the class's
        // no-argument constructor and then fill in the fields.
        transactionEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // Every entity in this model uses a Long _id flagged ID as property id 1. It serves as the
        // object's key in its box.
        transactionEntity.property("_id", PropertyType.Long).id(1, 2723191581186759559L).flags(PropertyFlags.ID);
        // NOT_NULL is set on every Int, Long, Double and Bool property in this model. String
        // properties never get it, so they may hold null.
        transactionEntity.property("serverId", PropertyType.Long).id(2, 882429865624641246L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("tx_type", PropertyType.Int).id(3, 5706461550707372041L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("chain_type", PropertyType.Int).id(4, 7429163645775609100L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("token_id", PropertyType.Int).id(5, 6383511283890383401L).flags(PropertyFlags.NOT_NULL);
        // From here the Transaction strings (symbol, unit, hashes, addresses, value, fee, memo)
        // have no flags and may be stored as null.
        transactionEntity.property("token_symbol", PropertyType.String).id(6, 6052275024366665955L);
        transactionEntity.property("token_unit", PropertyType.String).id(7, 1890063996915927778L);
        transactionEntity.property("tx_hash", PropertyType.String).id(8, 3078385384601805417L);
        transactionEntity.property("from", PropertyType.String).id(9, 2001976801615809232L);
        transactionEntity.property("to", PropertyType.String).id(10, 4198155801071294783L);
        transactionEntity.property("block_numbder", PropertyType.Long).id(11, 7194542078127947467L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("block_hash", PropertyType.String).id(12, 9111407041919406144L);
        transactionEntity.property("timestamp", PropertyType.Long).id(13, 2356670711305382418L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("value", PropertyType.String).id(14, 7049734111491480982L);
        // decimal and fee_decimal are Int values stored next to the String value and fee
        // properties. The model only fixes their types and leaves how they are combined to the
        // code that reads them.
        transactionEntity.property("decimal", PropertyType.Int).id(15, 3515238069877364356L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("fee", PropertyType.String).id(16, 6654833309591988194L);
        transactionEntity.property("fee_decimal", PropertyType.Int).id(17, 2150328228008376681L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("fee_unit", PropertyType.String).id(18, 4575777242430247889L);
        transactionEntity.property("memo", PropertyType.String).id(19, 7414488156643439801L);
        transactionEntity.property("status", PropertyType.Int).id(20, 851399019938970665L).flags(PropertyFlags.NOT_NULL);
        transactionEntity.property("created_at", PropertyType.Long).id(21, 963227455693136383L).flags(PropertyFlags.NOT_NULL);
        // Each entity is closed with entityDone() before the next modelBuilder.entity(name) call starts another
        // one.
        transactionEntity.entityDone();
        ModelBuilder.EntityBuilder pairEntity = modelBuilder.entity("PairBean");
        // PairBean has eight properties, and lastPropertyId(8, ...) repeats iconUrl's id and uid.
        // Apart from _id, every property is a String, so none of them carries NOT_NULL.
        pairEntity.id(2, 3306587850598989835L).lastPropertyId(8, 7125104711859561749L);
        pairEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        pairEntity.property("_id", PropertyType.Long).id(1, 7206158703005724860L).flags(PropertyFlags.ID);
        pairEntity.property("exchange_name", PropertyType.String).id(2, 4233452578137163370L);
        pairEntity.property("exchange_name_en", PropertyType.String).id(3, 9159670655634476364L);
        pairEntity.property("base", PropertyType.String).id(4, 5807669659088565117L);
        pairEntity.property("legal", PropertyType.String).id(5, 2999304974862003204L);
        pairEntity.property("exchange_symbol", PropertyType.String).id(6, 7134098117361932742L);
        pairEntity.property("symbol", PropertyType.String).id(7, 1407317364861246404L);
        pairEntity.property("iconUrl", PropertyType.String).id(8, 7125104711859561749L);
        pairEntity.entityDone();
        ModelBuilder.EntityBuilder feeEntity = modelBuilder.entity("FeeBean");
        // FeeBean stores average, fastest and safe_low as Strings rather than numbers.
        // lastPropertyId(4, ...) matches safe_low, the last of its four properties.
        feeEntity.id(3, 6911716996866517441L).lastPropertyId(4, 4070607485108175922L);
        feeEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        feeEntity.property("_id", PropertyType.Long).id(1, 4349997160845696237L).flags(PropertyFlags.ID);
        feeEntity.property("average", PropertyType.String).id(2, 2309094891614398150L);
        feeEntity.property("fastest", PropertyType.String).id(3, 4863611999783230090L);
        feeEntity.property("safe_low", PropertyType.String).id(4, 4070607485108175922L);
        feeEntity.entityDone();
        ModelBuilder.EntityBuilder spotEntity = modelBuilder.entity("SpotBean");
        // SpotBean's lastPropertyId(12, ...) matches timestamp, the highest of its twelve property
        // ids.
        spotEntity.id(4, 5877412982659692165L).lastPropertyId(12, 3705648504542835771L);
        spotEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        spotEntity.property("_id", PropertyType.Long).id(1, 714840913687384875L).flags(PropertyFlags.ID);
        // pairBeanId is a plain Long and not an ObjectBox relation, since no relation is declared.
        // The store therefore does not check that it names an existing PairBean.
        spotEntity.property("pairBeanId", PropertyType.Long).id(2, 641856509233271855L).flags(PropertyFlags.NOT_NULL);
        // Each price field here is a NOT_NULL Double, so a missing value has to be stored as a
        // number rather than as null.
        spotEntity.property("buy", PropertyType.Double).id(3, 3424689496701546649L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("sell", PropertyType.Double).id(4, 7138095705792054142L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("open", PropertyType.Double).id(5, 8012000794601297448L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("last", PropertyType.Double).id(6, 4420362358211326103L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("last_usd", PropertyType.Double).id(7, 6105020515079305076L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("change", PropertyType.Double).id(8, 2171944024250609498L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("change_percent", PropertyType.Double).id(9, 8088583987461531352L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("high", PropertyType.Double).id(10, 3063211804035403979L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("low", PropertyType.Double).id(11, 658136389756265209L).flags(PropertyFlags.NOT_NULL);
        spotEntity.property("timestamp", PropertyType.Long).id(12, 3705648504542835771L).flags(PropertyFlags.NOT_NULL);
        spotEntity.entityDone();
        ModelBuilder.EntityBuilder wTokenEntity = modelBuilder.entity("WToken");
        // WToken has eighteen properties, and lastPropertyId(18, ...) repeats fav_type's id and
        // uid.
        wTokenEntity.id(5, 7813844366826183752L).lastPropertyId(18, 2009322570921538142L);
        wTokenEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        wTokenEntity.property("_id", PropertyType.Long).id(1, 5758608290157893145L).flags(PropertyFlags.ID);
        // tokenId is an Int and is separate from the Long _id key, so the store assigns _id
        // independently of this value.
        wTokenEntity.property("tokenId", PropertyType.Int).id(2, 5312325373620575922L).flags(PropertyFlags.NOT_NULL);
        wTokenEntity.property("name", PropertyType.String).id(3, 4638468469361534222L);
        wTokenEntity.property("chain_type", PropertyType.Int).id(4, 7103515169783217617L).flags(PropertyFlags.NOT_NULL);
        wTokenEntity.property("issuer", PropertyType.String).id(5, 5078904427133046842L);
        wTokenEntity.property("total_supply", PropertyType.String).id(6, 4264567778165979081L);
        wTokenEntity.property("unit", PropertyType.String).id(7, 1801560930146111261L);
        wTokenEntity.property("symbol", PropertyType.String).id(8, 7443932587567453822L);
        wTokenEntity.property("decimals", PropertyType.Int).id(9, 6598235916658417748L).flags(PropertyFlags.NOT_NULL);
        wTokenEntity.property("description", PropertyType.String).id(10, 3450582818234844196L);
        wTokenEntity.property("icon_url", PropertyType.String).id(11, 4253096313874148581L);
        wTokenEntity.property("gas", PropertyType.Int).id(12, 2544134090441277435L).flags(PropertyFlags.NOT_NULL);
        wTokenEntity.property("address", PropertyType.String).id(13, 1277386432551827157L);
        wTokenEntity.property("balance_of", PropertyType.String).id(14, 3154133115713479541L);
        wTokenEntity.property("transfer", PropertyType.String).id(15, 6570019354759132542L);
        wTokenEntity.property("exchange_to", PropertyType.String).id(16, 4094899663222703566L);
        wTokenEntity.property("exchange_rate", PropertyType.String).id(17, 1985986092360377301L);
        wTokenEntity.property("fav_type", PropertyType.Int).id(18, 2009322570921538142L).flags(PropertyFlags.NOT_NULL);
        wTokenEntity.entityDone();
        ModelBuilder.EntityBuilder priceEntity = modelBuilder.entity("PriceBean");
        // PriceBean repeats SpotBean's first eleven property names and types, then adds volume as
        // id 12, which moves timestamp to id 13. Every uid differs from SpotBean's, so the store
        // keeps the two as distinct types.
        priceEntity.id(6, 8383316701756931794L).lastPropertyId(13, 2586975288628290658L);
        priceEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        priceEntity.property("_id", PropertyType.Long).id(1, 5781005204531032445L).flags(PropertyFlags.ID);
        priceEntity.property("pairBeanId", PropertyType.Long).id(2, 4568234190660192409L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("buy", PropertyType.Double).id(3, 6376658548152011453L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("sell", PropertyType.Double).id(4, 2655197331341069170L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("open", PropertyType.Double).id(5, 3533625000751192423L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("last", PropertyType.Double).id(6, 3253564335887411319L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("last_usd", PropertyType.Double).id(7, 6279384112862166192L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("change", PropertyType.Double).id(8, 753923747712080574L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("change_percent", PropertyType.Double).id(9, 1961485935558171901L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("high", PropertyType.Double).id(10, 7908095903330406750L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("low", PropertyType.Double).id(11, 2398815868039660952L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("volume", PropertyType.Double).id(12, 7846055650189379661L).flags(PropertyFlags.NOT_NULL);
        priceEntity.property("timestamp", PropertyType.Long).id(13, 2586975288628290658L).flags(PropertyFlags.NOT_NULL);
        priceEntity.entityDone();
        ModelBuilder.EntityBuilder kvEntity = modelBuilder.entity("KVBean");
        // KVBean holds key, type and value. Its ID_SELF_ASSIGNABLE _id lets the application put
        // objects with _id values it chooses instead of only values the store assigns.
        kvEntity.id(7, 2819483547537735722L).lastPropertyId(4, 6753789152039255268L);
        kvEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // Unlike every other entity, whose _id is flagged ID only, this _id is also ID_SELF_ASSIGNABLE.
        kvEntity.property("_id", PropertyType.Long).id(1, 7648813457737806597L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        kvEntity.property("key", PropertyType.String).id(2, 2637416047088045038L);
        // type is the only NOT_NULL property of KVBean besides _id. key and value are Strings and
        // may be null.
        kvEntity.property("type", PropertyType.Int).id(3, 8037936551731595398L).flags(PropertyFlags.NOT_NULL);
        kvEntity.property("value", PropertyType.String).id(4, 6753789152039255268L);
        kvEntity.entityDone();
        ModelBuilder.EntityBuilder contactBeanEntity = modelBuilder.entity("ContactBean");
        // ContactBean's seven properties are all Strings apart from _id. lastPropertyId(7, ...)
        // matches memo.
        contactBeanEntity.id(8, 4949858752748147475L).lastPropertyId(7, 153498060243205601L);
        contactBeanEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        contactBeanEntity.property("_id", PropertyType.Long).id(1, 7767845109121546150L).flags(PropertyFlags.ID);
        contactBeanEntity.property("name", PropertyType.String).id(2, 3478348217018307186L);
        contactBeanEntity.property("avatar", PropertyType.String).id(3, 1781841720616448810L);
        contactBeanEntity.property("walletAddr", PropertyType.String).id(4, 6471368449690681958L);
        contactBeanEntity.property("phone", PropertyType.String).id(5, 5603224883575348750L);
        contactBeanEntity.property("mail", PropertyType.String).id(6, 8215268408067944183L);
        contactBeanEntity.property("memo", PropertyType.String).id(7, 153498060243205601L);
        contactBeanEntity.entityDone();
        ModelBuilder.EntityBuilder contactEntity = modelBuilder.entity("Contact");
        // Contact differs from ContactBean: it adds isSelf and walletType, uses iconUrl where
        // ContactBean has avatar, and ends at property id 9 (memo).
        contactEntity.id(9, 7095768010573994033L).lastPropertyId(9, 1490394422577135230L);
        contactEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        contactEntity.property("_id", PropertyType.Long).id(1, 9146440472251242588L).flags(PropertyFlags.ID);
        contactEntity.property("isSelf", PropertyType.Bool).id(2, 1753622615607029099L).flags(PropertyFlags.NOT_NULL);
        contactEntity.property("name", PropertyType.String).id(3, 6489926596798190306L);
        contactEntity.property("walletAddr", PropertyType.String).id(4, 8676704010499668134L);
        contactEntity.property("walletType", PropertyType.Int).id(5, 5084781880236076725L).flags(PropertyFlags.NOT_NULL);
        contactEntity.property("iconUrl", PropertyType.String).id(6, 5836428993884025237L);
        contactEntity.property("phone", PropertyType.String).id(7, 1399419058749900882L);
        contactEntity.property("mail", PropertyType.String).id(8, 6102991942266700051L);
        contactEntity.property("memo", PropertyType.String).id(9, 1490394422577135230L);
        contactEntity.entityDone();
        ModelBuilder.EntityBuilder tokenEntity = modelBuilder.entity("Token");
        // Token's wTokenId and priceBeanId are NOT_NULL Longs with no declared relation, so the
        // store does not link them to WToken or PriceBean rows. transactionLocalIds is a single
        // String.
        tokenEntity.id(10, 5330814040886171500L).lastPropertyId(6, 316489478341741134L);
        tokenEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        tokenEntity.property("_id", PropertyType.Long).id(1, 2269634305488489342L).flags(PropertyFlags.ID);
        tokenEntity.property("wTokenId", PropertyType.Long).id(2, 542935985296523981L).flags(PropertyFlags.NOT_NULL);
        tokenEntity.property("priceBeanId", PropertyType.Long).id(3, 7209547369479654521L).flags(PropertyFlags.NOT_NULL);
        tokenEntity.property("symbol", PropertyType.String).id(4, 4431278786554934946L);
        tokenEntity.property("strBalance", PropertyType.String).id(5, 5889214027975296052L);
        tokenEntity.property("transactionLocalIds", PropertyType.String).id(6, 316489478341741134L);
        tokenEntity.entityDone();
        ModelBuilder.EntityBuilder walletAccountEntity = modelBuilder.entity("WalletAccount");
        // WalletAccount's entity id 11 and uid are the pair repeated by lastEntityId at the top of
        // this method.
        walletAccountEntity.id(11, 2515586335325201939L).lastPropertyId(11, 5980154248600290863L);
        walletAccountEntity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        walletAccountEntity.property("_id", PropertyType.Long).id(1, 9022037184711719254L).flags(PropertyFlags.ID);
        walletAccountEntity.property("walletAddress", PropertyType.String).id(2, 4777718067537530314L);
        walletAccountEntity.property("strRandom", PropertyType.String).id(3, 224006508161750534L);
        // isCurrent and doneBackup are NOT_NULL Bools, so each stored account always has a true or
        // false value for both.
        walletAccountEntity.property("isCurrent", PropertyType.Bool).id(4, 2238518363603630783L).flags(PropertyFlags.NOT_NULL);
        walletAccountEntity.property("walletType", PropertyType.Int).id(5, 3215324770702455467L).flags(PropertyFlags.NOT_NULL);
        walletAccountEntity.property("doneBackup", PropertyType.Bool).id(6, 2029819609087831755L).flags(PropertyFlags.NOT_NULL);
        // tokens is stored as a single String rather than as a relation to Token.
        walletAccountEntity.property("tokens", PropertyType.String).id(7, 468494446999145800L);
        walletAccountEntity.property("passwordTip", PropertyType.String).id(8, 6302766807554717258L);
        walletAccountEntity.property("remainEther", PropertyType.Double).id(9, 5157811446439814919L).flags(PropertyFlags.NOT_NULL);
        walletAccountEntity.property("avatarPath", PropertyType.String).id(10, 6602096735166438273L);
        walletAccountEntity.property("walletName", PropertyType.String).id(11, 5980154248600290863L);
        walletAccountEntity.entityDone();
        // build() serializes every entity finished by entityDone() into the byte array that
        // createStoreBuilder passes to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
