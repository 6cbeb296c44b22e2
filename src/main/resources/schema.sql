-- Tables read or written by the program, run at every start (spring.sql.init), so every statement is re-runnable.

-- tenant / channel / city / user area
CREATE TABLE IF NOT EXISTS tenant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  name VARCHAR(255),
  enterprise_name VARCHAR(255),
  domain VARCHAR(255),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  status INT DEFAULT 1,
  logo VARCHAR(512),
  receive_account_name VARCHAR(255),
  receive_account_number VARCHAR(64),
  key_name VARCHAR(255),
  logo_white VARCHAR(512),
  type INT,
  logo_gray VARCHAR(512),
  receive_bank_name VARCHAR(255),
  factory_type INT,
  is_transfer_order INT DEFAULT 0,
  umeng_app_key VARCHAR(128),
  unique_code VARCHAR(64),
  negative_stock INT DEFAULT 0,
  industry VARCHAR(255),
  logo_json TEXT,
  is_chain INT,
  qualification VARCHAR(512),
  link_alipay VARCHAR(255),
  business_category VARCHAR(255),
  is_open_wechat_xcx VARCHAR(8),
  is_open_h5_ec VARCHAR(8),
  goods_share_template_url VARCHAR(512),
  unit_price DECIMAL(12,2) DEFAULT 0,
  head_phone VARCHAR(32),
  head_name VARCHAR(64),
  invite_code VARCHAR(64),
  sync_remark_switch INT DEFAULT 0,
  meal_complete_switch INT DEFAULT 0,
  platform_price_type VARCHAR(32),
  platform_price DECIMAL(12,2) DEFAULT 0,
  channel_tenant_id BIGINT,
  multi_unit_mark INT DEFAULT 0,
  city VARCHAR(1024),
  channel VARCHAR(1024)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_extend (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT,
  merchant_id VARCHAR(64),
  merchant_third_channel_id VARCHAR(64),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_channel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT,
  channel_id INT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  status INT DEFAULT 1,
  channel_username VARCHAR(128),
  channel_password VARCHAR(128),
  channel_param TEXT,
  channel_tenant_num VARCHAR(64),
  param_effective INT DEFAULT 0,
  channel_key VARCHAR(512),
  shop_time VARCHAR(64),
  bank_name VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS channel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  name VARCHAR(64),
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  status INT DEFAULT 1,
  logo VARCHAR(512),
  logo_text VARCHAR(64),
  logo_color VARCHAR(32),
  type INT,
  remark VARCHAR(255),
  process VARCHAR(255),
  logo_bg VARCHAR(512),
  logo_f VARCHAR(512),
  sort INT DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS city (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  name VARCHAR(64),
  english_name VARCHAR(128),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  status INT DEFAULT 1,
  dd_code VARCHAR(32),
  picture_url VARCHAR(512),
  city_code VARCHAR(32),
  city_map_json TEXT
) DEFAULT CHARSET=utf8mb4;

-- cities a tenant is opened in
CREATE TABLE IF NOT EXISTS access_city (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT,
  city_id BIGINT,
  status INT DEFAULT 1,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS association_strategy (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  admin_user_id BIGINT,
  type INT,
  status INT DEFAULT 1,
  auto_contact_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  phone VARCHAR(32),
  nickname VARCHAR(128),
  avatar VARCHAR(512),
  gender INT,
  birthday VARCHAR(32),
  token VARCHAR(512),
  remark VARCHAR(255),
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  status INT DEFAULT 1,
  channel_id INT,
  tenant_id BIGINT,
  type INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_director (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_wallet (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id VARCHAR(64),
  tenant_id BIGINT,
  pay_amount DECIMAL(12,2) DEFAULT 0,
  presented_amount DECIMAL(12,2) DEFAULT 0,
  create_user_id BIGINT,
  update_user_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS third_merchant_detail (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id VARCHAR(64),
  poi_id BIGINT,
  default_store_id VARCHAR(64),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dict (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  data_type VARCHAR(64),
  data_code VARCHAR(64),
  data_name VARCHAR(128),
  parent_code VARCHAR(64),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS version_update (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  app_id VARCHAR(64),
  app_name VARCHAR(64),
  version_code INT,
  version_name VARCHAR(32),
  download_url VARCHAR(512),
  update_content VARCHAR(1024),
  update_install INT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS patch_update (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  version VARCHAR(32),
  platform VARCHAR(32),
  patch_url VARCHAR(512),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- pushed messages (GoEasy / UMeng), also read by the message centre
CREATE TABLE IF NOT EXISTS goeasy_message (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  status INT,
  title VARCHAR(255),
  content VARCHAR(1024),
  channel VARCHAR(255),
  error_reason VARCHAR(512),
  params TEXT,
  type INT,
  order_view_id VARCHAR(64),
  shop_id BIGINT,
  tenant_id BIGINT,
  if_read INT DEFAULT 0,
  message_platform VARCHAR(32),
  business_type INT
) DEFAULT CHARSET=utf8mb4;

-- poi / shop area
CREATE TABLE IF NOT EXISTS poi (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  execute_user_id BIGINT,
  name VARCHAR(255),
  city_id INT,
  phone VARCHAR(32),
  address VARCHAR(512),
  key_person VARCHAR(64),
  type INT,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  status INT DEFAULT 1,
  tenant_id BIGINT,
  service_status INT DEFAULT 0,
  auto_trans_order INT DEFAULT 0,
  lat VARCHAR(32),
  lon VARCHAR(32),
  contact_person VARCHAR(64),
  mobile_phone VARCHAR(32),
  city_code VARCHAR(32),
  province_code VARCHAR(32),
  district_code VARCHAR(32),
  station_common_id VARCHAR(64),
  station_channel_id VARCHAR(64),
  merchant_id VARCHAR(64),
  cargo_type INT,
  since_code VARCHAR(64),
  many_people_inventory INT DEFAULT 0,
  fu_repertory_check INT DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS poi_del_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  poi_id BIGINT,
  user_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- store (poi) to factory (poi) link
CREATE TABLE IF NOT EXISTS store_factory (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  store_id BIGINT,
  factory_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  name VARCHAR(255),
  city INT,
  phone VARCHAR(32),
  address VARCHAR(512),
  runtime VARCHAR(255),
  description VARCHAR(1024),
  type INT,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  status INT DEFAULT 2,
  tenant_id BIGINT,
  lon VARCHAR(32),
  lat VARCHAR(32),
  channel_id INT,
  username VARCHAR(128),
  password VARCHAR(128),
  request_param VARCHAR(1024),
  channel_shop_id VARCHAR(128),
  poi_id BIGINT,
  need_pos INT DEFAULT 0,
  param_effective INT DEFAULT 0,
  deduct_point INT DEFAULT 0,
  order_confirm INT DEFAULT 0,
  order_print INT DEFAULT 0,
  finance_type INT DEFAULT 0,
  printer_count INT DEFAULT 0,
  auto_time VARCHAR(32),
  order_dispatch INT DEFAULT 0,
  is_popup INT DEFAULT 0,
  weeks VARCHAR(64),
  mini_programs_ma VARCHAR(512),
  shop_image VARCHAR(512),
  delivery_radius DECIMAL(10,2) DEFAULT 0,
  self_mention_limit INT DEFAULT 0,
  initial_delivery_price DECIMAL(12,2) DEFAULT 0,
  delivery_price DECIMAL(12,2) DEFAULT 0,
  free_delivery_threshold DECIMAL(12,2) DEFAULT 0,
  self_mention INT DEFAULT 0,
  delivery_switch INT DEFAULT 0,
  pre_order_setting VARCHAR(255),
  appointment_time INT,
  order_time_limit DOUBLE DEFAULT 0,
  shop_notice VARCHAR(1024),
  is_print INT DEFAULT 0,
  properties VARCHAR(255),
  inventory_model INT DEFAULT 0,
  earliest_send_time VARCHAR(64),
  pick_time VARCHAR(64),
  mt_model INT DEFAULT 0,
  token_expire_time DATETIME
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_del_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  shop_id BIGINT,
  user_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- orders and their goods: read only by the PoiDao / ChannelDao report SQL
CREATE TABLE IF NOT EXISTS orders (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  tenant_id BIGINT,
  channel_id INT,
  shop_id BIGINT,
  fshop_id BIGINT,
  status INT,
  type INT,
  actual_income DECIMAL(12,2) DEFAULT 0,
  pay_price DECIMAL(12,2) DEFAULT 0,
  order_index VARCHAR(32),
  channel_order_num VARCHAR(64),
  recv_name VARCHAR(64),
  recv_phone VARCHAR(32),
  arrive_time DATETIME,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_goods (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT,
  goods_id BIGINT,
  num INT DEFAULT 0,
  supplier_price DECIMAL(12,2) DEFAULT 0,
  factory_supplier_price DECIMAL(12,2) DEFAULT 0,
  status INT DEFAULT 1,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS goods (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  spu_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS spu (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type INT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_pro (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT,
  refund_fee DECIMAL(12,2) DEFAULT 0,
  spread_fee DECIMAL(12,2) DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- printers
CREATE TABLE IF NOT EXISTS print_channel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  deviceid VARCHAR(64),
  tenant_id BIGINT,
  brand_code VARCHAR(32),
  name VARCHAR(64),
  print_num INT DEFAULT 1,
  auto_print INT DEFAULT 0,
  tk_auto_print INT DEFAULT 0,
  update_auto_print INT DEFAULT 0,
  type INT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- printer to store bindings
CREATE TABLE IF NOT EXISTS printer_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id VARCHAR(64),
  brand_id BIGINT DEFAULT 0,
  deviceid VARCHAR(64),
  name VARCHAR(64),
  poi_id BIGINT,
  brand_code VARCHAR(32),
  tenant_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- logistics
CREATE TABLE IF NOT EXISTS poi_logistics_channel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id VARCHAR(64),
  tenant_id BIGINT,
  poi_id BIGINT,
  station_channel_id VARCHAR(64),
  logistics_type VARCHAR(32),
  status INT DEFAULT 1,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- poi_id holds the poi view id
CREATE TABLE IF NOT EXISTS base_logistics_poi_channel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  poi_id BIGINT,
  tenant_id BIGINT,
  status TINYINT DEFAULT 1,
  logistics_status VARCHAR(8),
  channel_type VARCHAR(32),
  logistics_type VARCHAR(32),
  station_channel_id BIGINT,
  third_id VARCHAR(64),
  third_name VARCHAR(128),
  err_msg VARCHAR(512),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_logistics_channel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  tenant_id BIGINT,
  merchant_id BIGINT,
  logistics_type VARCHAR(32),
  channel VARCHAR(32),
  logistics_status VARCHAR(8),
  channel_name VARCHAR(64),
  icon_url VARCHAR(512),
  status INT DEFAULT 1,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_logistics_tenant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  tenant_id BIGINT,
  tenant_name VARCHAR(255),
  merchant_id BIGINT,
  merchant_name VARCHAR(255),
  status INT DEFAULT 1,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- pay: one account per tenant, amounts are inserted from these defaults
CREATE TABLE IF NOT EXISTS pay_account_amount (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT NOT NULL,
  pay_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  available_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  principal_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  available_principal_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  presented_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  available_presented_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  freeze_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  freeze_principal_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  freeze_presented_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  create_user_id BIGINT,
  update_user_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_pay_account_amount_tenant (tenant_id)
) DEFAULT CHARSET=utf8mb4;

-- top-ups, status 2 = paid
CREATE TABLE IF NOT EXISTS pay_account_amount_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id VARCHAR(64),
  tenant_id BIGINT,
  pay_amount DECIMAL(12,2) DEFAULT 0,
  presented_amount DECIMAL(12,2) DEFAULT 0,
  pay_type INT,
  pay_entrance INT,
  status INT NOT NULL DEFAULT 1,
  pay_date DATETIME,
  remark VARCHAR(255),
  create_user_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- one row per order operation, amounts stay NULL when the operation has none (freeze rows have no settlement_amount)
CREATE TABLE IF NOT EXISTS settlement_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id VARCHAR(64),
  tenant_id BIGINT,
  order_view_id VARCHAR(64),
  settlement_type INT,
  settlement_date DATETIME,
  order_status INT,
  principal_amount DECIMAL(12,2),
  presented_amount DECIMAL(12,2),
  freeze_amount DECIMAL(12,2),
  cancel_amount DECIMAL(12,2),
  settlement_amount DECIMAL(12,2),
  remark VARCHAR(255),
  order_channel INT,
  order_poi_id BIGINT,
  distribute_poi_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS financial_settlement_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id VARCHAR(64),
  tenant_id BIGINT,
  order_view_id VARCHAR(64),
  settlement_type INT,
  settlement_amount DECIMAL(12,2),
  settlement_date DATETIME,
  order_status INT,
  order_channel INT,
  order_poi_id BIGINT,
  distribute_poi_id BIGINT,
  principal_amount DECIMAL(12,2),
  presented_amount DECIMAL(12,2),
  remark VARCHAR(255),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- statistics: platform totals
CREATE TABLE IF NOT EXISTS tenant_data_statistics (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  statistical_type INT,
  register_total INT DEFAULT 0,
  recharge_total INT DEFAULT 0,
  recharge_amount DECIMAL(14,2) DEFAULT 0,
  recharge_principal DECIMAL(14,2) DEFAULT 0,
  recharge_presented DECIMAL(14,2) DEFAULT 0,
  consume_amount DECIMAL(14,2) DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- statistics rows: platform (record_type), tenant and tenant+poi levels share one shape per kind, no unique key on (record_type, channel_type)
CREATE TABLE IF NOT EXISTS tenant_data_statistics_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  order_total INT DEFAULT 0,
  order_complete_total INT DEFAULT 0,
  empower_total INT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_delivery (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  delivery_receive_total INT DEFAULT 0,
  delivery_success_total INT DEFAULT 0,
  delivery_fee_sum DECIMAL(14,2) DEFAULT 0,
  delivery_binding_total INT DEFAULT 0,
  delivery_send_total INT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_verification (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  verification_total INT DEFAULT 0,
  verification_fee_sum DECIMAL(14,2) DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- daily header per tenant (create_date yyyy-MM-dd)
CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  tenant_id BIGINT,
  create_date VARCHAR(10),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  order_total INT DEFAULT 0,
  order_complete_total INT DEFAULT 0,
  empower_total INT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant_delivery (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  delivery_receive_total INT DEFAULT 0,
  delivery_success_total INT DEFAULT 0,
  delivery_fee_sum DECIMAL(14,2) DEFAULT 0,
  delivery_binding_total INT DEFAULT 0,
  delivery_send_total INT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant_verification (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  verification_total INT DEFAULT 0,
  verification_fee_sum DECIMAL(14,2) DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- daily header per tenant and poi
CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant_poi (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  tenant_id BIGINT,
  poi_id BIGINT,
  create_date VARCHAR(10),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant_poi_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  order_total INT DEFAULT 0,
  order_complete_total INT DEFAULT 0,
  empower_total INT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant_poi_delivery (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  delivery_receive_total INT DEFAULT 0,
  delivery_success_total INT DEFAULT 0,
  delivery_fee_sum DECIMAL(14,2) DEFAULT 0,
  delivery_binding_total INT DEFAULT 0,
  delivery_send_total INT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_tenant_poi_verification (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  detail_view_id BIGINT,
  record_type INT,
  channel_type VARCHAR(32),
  verification_total INT DEFAULT 0,
  verification_fee_sum DECIMAL(14,2) DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

-- daily tenant snapshot for the export sheet (all values text, create_date yyyy-MM-dd)
CREATE TABLE IF NOT EXISTS tenant_data_statistics_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT,
  create_date VARCHAR(10),
  bd_invite_code VARCHAR(64),
  bd_name VARCHAR(64),
  register_date_time VARCHAR(32),
  recharge_status VARCHAR(8),
  recharge_first_date_time VARCHAR(32),
  recharge_first_pay_amount VARCHAR(32),
  recharge_first_presented_amount VARCHAR(32),
  recharge_last_date_time VARCHAR(32),
  recharge_last_pay_amount VARCHAR(32),
  recharge_last_presented_amount VARCHAR(32),
  xiaom_amount VARCHAR(32),
  xiaom_principa_amount VARCHAR(32),
  xiaom_presented_amount VARCHAR(32),
  binding_offline_stores VARCHAR(8),
  binding_mtwm VARCHAR(8),
  binding_mtsg VARCHAR(8),
  binding_mtdp VARCHAR(8),
  binding_elmwm VARCHAR(8),
  binding_elmls VARCHAR(8),
  binding_dylk VARCHAR(8),
  binding_uu VARCHAR(8),
  binding_dada VARCHAR(8),
  binding_ss VARCHAR(8),
  binding_sstc VARCHAR(8),
  binding_fn VARCHAR(8),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_data_statistics_export (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  view_id BIGINT,
  title VARCHAR(255),
  status INT,
  export_status INT,
  creator_view_id BIGINT,
  file_url VARCHAR(512),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;
